package main.nemesis_9300;

import com.edm.internal.EmailHost;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

/**
 * Emails the requesters the state of their requests.
 */
public class EmailService {
    // The user's state, by the first value of CommunicationService.UserValidation
    private static final String[] USER_STATUS = {"Not decided", "Approved", "Declined", "Pending"};

    /** The team that signs the emails: team.name of the settings. */
    public static String getTeamName() {
        try {
            return RequestingUpdateCommunication.settings().getProperty("team.name");
        } catch (IOException e) {
            RequestingUpdateCommunication.fileloger.error("Failed to read the team name: " + e.getMessage());
            return null;
        }
    }

    /**
     * Emails each requester their approved and declined requests through the email host, with the settings' mail.* keys;
     * marks the requesters emailed. A host without host or sender sends nothing.
     * @param connUMDH Connection to UMDH DB.
     * @throws IOException - the settings can't be read
     */
    public static void sendEmails(Connection connUMDH, EmailHost host, Map<Integer, Requester> requesters, int task_id, int attemptNo, int step) throws IOException {
        RequestingUpdateCommunication.jdbcLogger.info(task_id + "," + attemptNo + "," + step + ",Sending emails,,0,0,0");
        if (host.getHost() == null || host.getSender() == null) {
            RequestingUpdateCommunication.fileloger.error("Sending emails: the email host in bdi_tbl_16 has no host or sender, so no email is sent.");
            return;
        }
        Properties settings = RequestingUpdateCommunication.settings();
        settings.put("mail.smtp.host", host.getHost());
        Session session = Session.getInstance(settings);
        for (Requester requester : requesters.values()) {
            try {
                MimeMessage email = new MimeMessage(session);
                email.setFrom(host.getSender());
                email.setRecipients(Message.RecipientType.TO, requester.getEmail());
                email.setSubject(ConstantParams.EMAIL_SUBJECT);
                email.setText(getBody(connUMDH, requester, task_id, attemptNo, step));
                // Logs in only where the host has a password
                Transport.send(email, host.getSender(), host.getPassword());
                requester.setRevEmail(true);
                requester.setRevEmailDate(new Timestamp(System.currentTimeMillis()));
            } catch (Exception e) {
                RequestingUpdateCommunication.fileloger.error("Sending emails: failed to email requester " + requester.getUserId() + ".\n" + e.getMessage());
            }
        }
        RequestingUpdateCommunication.jdbcLogger.info(task_id + "," + attemptNo + "," + step + ",Sending emails,,1,0,0");
    }

    /** The email's text: the requests, and for a user's roles or account (approval types 5 and 6) the user's and roles' statuses. */
    @SuppressWarnings("unchecked")
    private static String getBody(Connection connUMDH, Requester requester, int task_id, int attemptNo, int step) {
        StringBuilder body = new StringBuilder("Dear " + requester.getFirstName() + " " + requester.getLastName() + ",\n");
        appendRequests(body, "approved", requester.getRequestsApprovedList());
        appendRequests(body, "declined", requester.getRequestsDeclinedList());
        if (Stream.concat(requester.getRequestsApprovedList().stream(), requester.getRequestsDeclinedList().stream())
                .anyMatch(req -> req.getApprovalType() == 5 || req.getApprovalType() == 6)) {
            Object[] validation = CommunicationService.UserValidation(connUMDH, task_id, attemptNo, step, requester.getUserId());
            body.append("\nYour access: ").append(USER_STATUS[(int) validation[0]]).append("\n");
            List<String> roleNames = (List<String>) validation[2];
            List<String> roleStatuses = (List<String>) validation[3];
            for (int ind = 0; roleNames != null && ind < roleNames.size(); ind++)
                body.append("- Role ").append(roleNames.get(ind)).append(": ").append(roleStatuses.get(ind)).append("\n");
        }
        return body.append("\nRegards,\n").append(ConstantParams.TEAM_NAME).toString();
    }

    private static void appendRequests(StringBuilder body, String state, List<Request> requests) {
        if (!requests.isEmpty()) body.append("\nYour ").append(state).append(" requests:\n");
        for (Request req : requests)
            body.append("- Request ").append(req.getApprovalRefId()).append(", approval type ").append(req.getApprovalType())
                    .append(", decided on ").append(req.getApprovalDate())
                    .append(req.getComment() != null ? ": " + req.getComment() : "").append("\n");
    }
}
