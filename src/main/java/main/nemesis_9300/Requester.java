/*
 * Carries one requester's contact details and the requests decided for them, and records whether
 * and when their email went out. The two request lists start empty and their getters return the
 * lists themselves, so anything added through a getter lands in this object. The email step reads
 * the name, address and both lists, then sets the emailed flag and time only after a send
 * succeeds.
 */
package main.nemesis_9300;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A requester of bdi_tbl_13 with their approved and declined requests, and whether and when they were emailed.
 */
public class Requester {
    private final Integer userId;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String phone;
    private final String organisation;
    private final List<Request> requestsApprovedList = new ArrayList<>();
    private final List<Request> requestsDeclinedList = new ArrayList<>();
    /**
     * Stays false until a send succeeds; a failed send leaves it and revEmailDate unset.
     */
    private boolean revEmail;
    /**
     * Taken from the system clock right after the send returns.
     */
    private Timestamp revEmailDate;

    public Requester(Integer userId, String firstName, String lastName, String email, String phone, String organisation) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.organisation = organisation;
    }

    public Integer getUserId() { return userId; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public String getEmail() { return email; }

    public List<Request> getRequestsApprovedList() { return requestsApprovedList; }

    public List<Request> getRequestsDeclinedList() { return requestsDeclinedList; }

    public boolean isRevEmail() { return revEmail; }

    public void setRevEmail(boolean revEmail) { this.revEmail = revEmail; }

    public Timestamp getRevEmailDate() { return revEmailDate; }

    public void setRevEmailDate(Timestamp revEmailDate) { this.revEmailDate = revEmailDate; }
}
