package main.nemesis_9300;

import java.io.IOException;

/**
 * Emails the requesters the state of their requests.
 */
public class EmailService {

    /** The team that signs the emails: team.name of the settings. */
    public static String getTeamName() {
        try {
            return RequestingUpdateCommunication.settings().getProperty("team.name");
        } catch (IOException e) {
            RequestingUpdateCommunication.fileloger.error("Failed to read the team name: " + e.getMessage());
            return null;
        }
    }
}
