package main.nemesis_9300;

import static main.nemesis_9300.TestDatabase.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RequestingUpdateCommunicationTest {

    @BeforeEach
    void resetDatabase() throws Exception {
        TestDatabase.reset();
    }

    @Test
    void productType2UpdatesTheRequestingServicesOfAllSixApprovalTypes() throws Exception {
        assertTrue(RequestingUpdateCommunication.run(10, 1, 2));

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

        assertEquals("100:null", query("select bdi_attrib_569, bdi_attrib_572 from bdi_tbl_34"));
        assertEquals("10:100", query("select bdi_attrib_560, bdi_attrib_593 from bdi_tbl_35"));
        assertEquals("9300:2", query("select bdiapp_task, bdi_uc from bdi_front_updates"));
    }

    @Test
    void productTypes1And3TouchOnlyTheirApprovalTypes() throws Exception {
        assertTrue(RequestingUpdateCommunication.run(10, 1, 1));
        assertEquals("0;0", query("select bdi_attrib_448 from bdi_tbl_30"));
        assertEquals("3;3", query("select bdi_attrib_388 from bdi_tbl_26"));
        assertEquals("1;9", query("select bdi_attrib_1713 from bdi_tbl_1071 where bdi_attrib_1099 < 30 order by bdi_attrib_1099"));

        TestDatabase.reset();
        assertTrue(RequestingUpdateCommunication.run(10, 1, 3));
        assertEquals("1;9", query("select bdi_attrib_448 from bdi_tbl_30 order by bdi_attrib_440"));
        assertEquals("3;3", query("select bdi_attrib_388 from bdi_tbl_26"));
        assertEquals("12;12", query("select bdi_attrib_1713 from bdi_tbl_1071 where bdi_attrib_1099 < 30"));
    }

    @Test
    void anUnknownProductTypeFailsTheTaskWithItsMessage() throws Exception {
        assertFalse(RequestingUpdateCommunication.run(10, 1, 7));

        assertEquals("25:Getting Approval requests: Cannot to find product type: 7", query("select bdi_attrib_569, bdi_attrib_572 from bdi_tbl_34"));
        assertEquals("10:25", query("select bdi_attrib_560, bdi_attrib_593 from bdi_tbl_35"));
        assertEquals("9300:7", query("select bdiapp_task, bdi_uc from bdi_front_updates"));
        assertEquals("0;0", query("select bdi_attrib_448 from bdi_tbl_30"));
    }
}
