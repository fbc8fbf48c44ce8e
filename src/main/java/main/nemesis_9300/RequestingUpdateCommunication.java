package main.nemesis_9300;

import com.edm.internal.JsonToMapConveter;

import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The start of the job, run by the scheduler with the task's id, attempt and product type once the task's row is in bdi_tbl_34:
 * updates the requesting services of the decided approval requests, emails their requesters and marks the entries
 * as notified, then records the task's outcome.
 */
public class RequestingUpdateCommunication {
    public static Logger jdbcLogger = LogManager.getLogger("jdbcLogger");
    public static Logger fileloger = LogManager.getLogger("fileloger");

    public static void main(String[] args) {
        System.exit(run(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])) ? 0 : 1);
    }

    /**
     * Runs the task and records its outcome in bdi_tbl_34, bdi_tbl_35 and bdi_front_updates.
     * @return true when the task succeeded and its outcome was recorded.
     */
    static boolean run(int task_id, int attemptNo, int productType) {
        boolean succeeded = false;
        String message = null;
        try {
            Properties settings = settings();
            try (Connection connUMDH = DriverManager.getConnection(settings.getProperty("umdh.url"),
                    settings.getProperty("umdh.user"), settings.getProperty("umdh.password"))) {
                CommunicationService service = new CommunicationService();
                service.getApprovalRequests(connUMDH, productType, task_id, attemptNo, 1);
                service.updateRequestingService(connUMDH, task_id, attemptNo, 2);
                Map<Integer, Requester> requesters = service.getRequestersInfo(connUMDH, task_id, attemptNo, 3);
                EmailService.sendEmails(connUMDH, service.getEmailHostInfo(connUMDH, task_id, attemptNo, 4), requesters, task_id, attemptNo, 5);
                service.updateLogStatus(connUMDH, ConstantParams.UPDATE_REQUESTER_STATUS_DATE, requesters, task_id, attemptNo, 6);
                succeeded = true;
            }
        } catch (Exception e) {
            message = e.getMessage();
            fileloger.error("Task " + task_id + " failed: " + message);
        }
        try {
            LinkedHashMap<Integer, Object> parmas = new LinkedHashMap<Integer, Object>();
            parmas.put(1, task_id);
            JsonToMapConveter.execUpdateSQL(jdbcLogger, fileloger, task_id, attemptNo, 7, "Updating task status",
                    ConstantParams.getQueryForUpdateTask(task_id, succeeded, message), null, 9300);
            JsonToMapConveter.execUpdateSQL(jdbcLogger, fileloger, task_id, attemptNo, 7, "Updating task status",
                    ConstantParams.update_task_details, parmas, 9300);
            JsonToMapConveter.execUpdateSQL(jdbcLogger, fileloger, task_id, attemptNo, 7, "Updating task status",
                    ConstantParams.UPDATE_FRONT_TASKS(9300, productType), null, 9300);
        } catch (Exception e) {
            fileloger.error("Task " + task_id + ": failed to record its outcome: " + e.getMessage());
            return false;
        }
        return succeeded;
    }

    /** The settings, nemesis_9300.properties in the working directory. */
    static Properties settings() throws IOException {
        Properties settings = new Properties();
        try (FileReader reader = new FileReader("nemesis_9300.properties")) {
            settings.load(reader);
        }
        return settings;
    }
}
