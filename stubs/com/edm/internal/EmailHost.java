/*
 * Stand-in for the maker's internal library (com.edm.internal), which no registry serves:
 * the email host of bdi_tbl_16, its SMTP host, sender address (also the SMTP user) and deciphered password.
 */
package com.edm.internal;

public class EmailHost {
    private final String host;
    private final String sender;
    private final String password;

    public EmailHost(String host, String sender, String password) {
        this.host = host;
        this.sender = sender;
        this.password = password;
    }

    public String getHost() { return host; }

    public String getSender() { return sender; }

    public String getPassword() { return password; }
}
