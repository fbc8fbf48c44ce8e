package main.nemesis_9300;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommunicationServiceTest {

    @Test
    void getTimeReadsTheDecisionTimeAsADate() {
        assertEquals("2026-12-10", CommunicationService.getTime("Thu, 10 Dec 2026 10:00:00 GMT"));
    }
}
