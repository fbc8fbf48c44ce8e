/*
 * Checks two static helpers of CommunicationService against the test database. getTime turns a
 * decision time in the "Thu, 10 Dec 2026 10:00:00 GMT" form into a yyyy-MM-dd date. UserValidation
 * returns an array of the user's status code, role ids, role names and role statuses.
 */
package main.nemesis_9300;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommunicationServiceTest {

    @Test
    void getTimeReadsTheDecisionTimeAsADate() {
        assertEquals("2026-12-10", CommunicationService.getTime("Thu, 10 Dec 2026 10:00:00 GMT"));
    }

    @Test
    void userValidationRatesTheUserByTheirStatusAndRoles() throws Exception {
        TestDatabase.reset();
        // Users 20 to 27 get status codes 1, 9, 2, 3 and 99 in bdi_tbl_13. Each bdi_tbl_15 row
        // holds a role, a user and a state letter, so user 22 has role 3 approved and role 4
        // declined.
        TestDatabase.execute("insert into bdi_tbl_13 (bdi_attrib_47, bdi_attrib_58) values (20, 1), (21, 1), (22, 1), (23, 1), (24, 9), (25, 2), (26, 3), (27, 99);"
                + "insert into bdi_tbl_15 values (3, 20, 'A'), (3, 21, 'D'), (3, 22, 'A'), (4, 22, 'D'), (3, 23, 'D'), (4, 23, 'G'), (3, 24, 'A'), (3, 25, 'A')");

        // Active with one role: approved 1, declined 2; with several: any approved 1, else declined 2
        Connection conn = TestDatabase.connect();
        assertArrayEquals(new Object[] {1, List.of(3), List.of("Analyst"), List.of("Approved")}, CommunicationService.UserValidation(conn, 10, 1, 5, 20));
        // The connection it is given is closed, whatever the status
        assertTrue(conn.isClosed());
        // Each call needs a fresh connection, because UserValidation closes the one it is given.
        assertEquals(2, CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 21)[0]);
        assertArrayEquals(new Object[] {1, List.of(3, 4), List.of("Analyst", "Steward"), List.of("Approved", "Declined")},
                CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 22));
        assertEquals(2, CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 23)[0]);
        // Declined user 2 whatever the roles; pending user (2, 3 or 99) 3
        assertEquals(2, CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 24)[0]);
        assertEquals(3, CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 25)[0]);
        assertEquals(3, CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 26)[0]);
        assertEquals(3, CommunicationService.UserValidation(TestDatabase.connect(), 10, 1, 5, 27)[0]);
    }
}
