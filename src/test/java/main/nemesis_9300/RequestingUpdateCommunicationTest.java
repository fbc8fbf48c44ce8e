/*
 * Runs the whole job end to end against a test database that is reset before each test, with
 * GreenMail standing in as the SMTP server. Each test then reads tables back through
 * TestDatabase.query, which joins columns with ':' and rows with ';'. The tests cover product type
 * 2 updating every approval type, the emails and the marking of their entries, a host without a
 * sender, product types 1 and 3, and a failed task having its message recorded.
 */
package main.nemesis_9300;

import static main.nemesis_9300.TestDatabase.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class RequestingUpdateCommunicationTest {

    // SMTP on port 3025, as the settings say
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    @BeforeEach
    void resetDatabase() throws Exception {
        TestDatabase.reset();
    }

    @Test
    void productType2UpdatesTheRequestingServicesOfAllSixApprovalTypes() throws Exception {
        // The arguments are task 10, attempt 1 and product type 2.
        assertTrue(RequestingUpdateCommunication.run(10, 1, 2));

        // The decision date is compared with LocalDate.now(), so the run stamps the day it runs.
        assertEquals("11:1:" + LocalDate.now() + ":null;12:9:null:null",
                query("select bdi_attrib_440, bdi_attrib_448, bdi_attrib_442, bdi_attrib_464 from bdi_tbl_30 order by 1"));
        assertEquals("11:1;12:0", query("select * from bdi_tbl_45 order by 1"));
        assertEquals("4100:0:0;9300:1:0", query("select * from bdi_tbl_32 order by 1"));
        assertEquals("21:1:5:null:null;22:9:null:null:null;31:1:null:null:v31;32:9:null:null:v32",
                query("select bdi_attrib_1099, bdi_attrib_1713, bdi_attrib_1720, bdi_attrib_1719, bdi_attrib_1722 from bdi_tbl_1071 order by 1"));
        assertEquals("21:1;22:9", query("select * from bdi_tbl_127 order by 1"));
        assertEquals("21:1;22:9", query("select * from bdi_tbl_115 order by 1"));
        assertEquals("21:1;22:9", query("select * from bdi_tbl_106 order by 1"));
        assertEquals("1:1:null;2:9:null", query("select * from bdi_tbl_26 order by 1"));
        assertEquals("3:5:A;4:5:D", query("select * from bdi_tbl_15 order by 1"));
        assertEquals("6:1;7:9", query("select bdi_attrib_47, bdi_attrib_58 from bdi_tbl_13 where bdi_attrib_47 > 5 order by 1"));
        assertEquals("6:1;7:9", query("select bdi_attrib_47, bdi_attrib_58 from onedata_v3.bdi_tbl_13 order by 1"));

        // The outcome is recorded even on success: bdi_tbl_34 gets 100 with no message, bdi_tbl_35
        // ties task 10 to it, and bdi_front_updates gets app 9300 with the product type.
        assertEquals("100:null", query("select bdi_attrib_569, bdi_attrib_572 from bdi_tbl_34"));
        assertEquals("10:100", query("select bdi_attrib_560, bdi_attrib_593 from bdi_tbl_35"));
        assertEquals("9300:2", query("select bdiapp_task, bdi_uc from bdi_front_updates"));
    }

    @Test
    void requestersAreEmailedTheirRequestsAndTheirEntriesMarked() throws Exception {
        // Ann: two approved requests (types 1 and 2); Eve: a declined role request (type 5)
        TestDatabase.execute("delete from bdi_tbl_28 where bdi_attrib_422 not in (101, 103, 110)");
        // Only entries 101, 103 and 110 are kept, so exactly two requesters are emailed.
        assertTrue(RequestingUpdateCommunication.run(10, 1, 2));

        MimeMessage[] emails = greenMail.getReceivedMessages();
        // Arrival order isn't fixed, so the emails are sorted by body, and "Dear Ann" sorts before
        // "Dear Eve".
        Arrays.sort(emails, Comparator.comparing(GreenMailUtil::getBody));
        assertEquals(2, emails.length);
        assertEquals("ann@example.org", GreenMailUtil.getAddressList(emails[0].getAllRecipients()));
        assertEquals("Request Status", emails[0].getSubject());
        // SMTP carries line ends as \r\n, so every newline of the built body shows up as \r\n
        // here.
        assertEquals("Dear Ann Lee,\r\n\r\nYour approved requests:\r\n"
                + "- Request 11, approval type 1, decided on 2026-12-10: fine\r\n"
                + "- Request 21, approval type 2, decided on 2026-12-09: ok\r\n\r\nRegards,\r\nUMDH Team", GreenMailUtil.getBody(emails[0]));
        assertEquals("eve@example.org", GreenMailUtil.getAddressList(emails[1].getAllRecipients()));
        // A type 5 request adds the access section built from UserValidation's status and its role
        // lists.
        assertEquals("Dear Eve Ng,\r\n\r\nYour declined requests:\r\n"
                + "- Request 4, approval type 5, decided on 2026-12-08: not needed\r\n\r\n"
                + "Your access: Declined\r\n- Role Analyst: Governance Check\r\n- Role Steward: Declined\r\n\r\nRegards,\r\nUMDH Team",
                GreenMailUtil.getBody(emails[1]));
        // Every entry left has bdi_attrib_433 set, which marks it as notified.
        assertEquals("0", query("select count(*) from bdi_tbl_28 where bdi_attrib_433 is null"));

        // A second run finds nothing left to tell
        assertTrue(RequestingUpdateCommunication.run(10, 2, 2));
        // Attempt 2 finds no unmarked entries, so the received count stays at 2.
        assertEquals(2, greenMail.getReceivedMessages().length);
    }

    @Test
    void anEmailHostWithoutSenderSendsNothingAndMarksNothing() throws Exception {
        // A null sender makes sendEmails return early rather than throw, so run still succeeds.
        TestDatabase.execute("update bdi_tbl_16 set bdi_attrib_116 = null");
        assertTrue(RequestingUpdateCommunication.run(10, 1, 2));

        assertEquals(0, greenMail.getReceivedMessages().length);
        assertEquals("0", query("select count(*) from bdi_tbl_28 where bdi_attrib_433 is not null"));
    }

    @Test
    void productTypes1And3TouchOnlyTheirApprovalTypes() throws Exception {
        // Product type 1 leaves bdi_tbl_30 at 0 but updates bdi_tbl_1071, and product type 3 does
        // the reverse.
        assertTrue(RequestingUpdateCommunication.run(10, 1, 1));
        assertEquals("0;0", query("select bdi_attrib_448 from bdi_tbl_30"));
        assertEquals("3;3", query("select bdi_attrib_388 from bdi_tbl_26"));
        assertEquals("1;9", query("select bdi_attrib_1713 from bdi_tbl_1071 where bdi_attrib_1099 < 30 order by bdi_attrib_1099"));

        // Reset by hand here, because @BeforeEach runs only once per test.
        TestDatabase.reset();
        assertTrue(RequestingUpdateCommunication.run(10, 1, 3));
        assertEquals("1;9", query("select bdi_attrib_448 from bdi_tbl_30 order by bdi_attrib_440"));
        assertEquals("3;3", query("select bdi_attrib_388 from bdi_tbl_26"));
        assertEquals("12;12", query("select bdi_attrib_1713 from bdi_tbl_1071 where bdi_attrib_1099 < 30"));
    }

    @Test
    void anUnknownProductTypeOrAnUnreadableEntryFailsTheTaskWithItsMessage() throws Exception {
        // Product type 7 fails the first step. The outcome is still recorded afterwards, with code
        // 25 and the exception's message.
        assertFalse(RequestingUpdateCommunication.run(10, 1, 7));

        assertEquals("25:Getting Approval requests: Cannot to find product type: 7", query("select bdi_attrib_569, bdi_attrib_572 from bdi_tbl_34"));
        assertEquals("10:25", query("select bdi_attrib_560, bdi_attrib_593 from bdi_tbl_35"));
        assertEquals("9300:7", query("select bdiapp_task, bdi_uc from bdi_front_updates"));
        // No request was updated, since the failure came before step 2.
        assertEquals("0;0", query("select bdi_attrib_448 from bdi_tbl_30"));

        // An approved entry whose decision time is in another form
        TestDatabase.reset();
        // This decision time isn't in the form getTime reads, so finding the approved requests
        // throws before any email is sent or any entry is marked.
        TestDatabase.execute("update bdi_tbl_28 set bdi_attrib_426 = '2026-12-09 09:00:00' where bdi_attrib_422 = 103");
        assertFalse(RequestingUpdateCommunication.run(10, 1, 2));
        assertEquals("25:Failed to find approved requests for approval type: 2", query("select bdi_attrib_569, bdi_attrib_572 from bdi_tbl_34"));
        assertEquals("0", query("select count(*) from bdi_tbl_28 where bdi_attrib_433 is not null"));
    }
}
