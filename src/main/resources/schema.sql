-- The tables of the UMDH database that the job reads and updates, and onedata_v3's copy of the users.
-- Run in umdh; every table is created anew, so running it again empties them.

-- Approval entries
CREATE OR REPLACE TABLE bdi_tbl_28 (
  bdi_attrib_422 INT PRIMARY KEY,  -- entry id
  bdi_attrib_400 INT,              -- approver id
  bdi_attrib_47 INT,               -- requester's user id
  bdi_attrib_440 INT,              -- request ref id
  bdi_attrib_423 INT,              -- approval type, 1 to 6
  bdi_attrib_342 VARCHAR(100),     -- approver name
  bdi_attrib_424 INT,              -- level
  bdi_attrib_425 VARCHAR(2),       -- 'A' approved, 'D' declined
  bdi_attrib_426 VARCHAR(40),      -- decision time, e.g. 'Thu, 10 Dec 2026 10:00:00 GMT'
  bdi_attrib_430 VARCHAR(1000),    -- comment
  bdi_attrib_433 DATETIME          -- when the requester was emailed
);

-- Users, their roles and the roles
CREATE OR REPLACE TABLE bdi_tbl_13 (
  bdi_attrib_47 INT PRIMARY KEY, bdi_attrib_50 VARCHAR(100), bdi_attrib_51 VARCHAR(100), bdi_attrib_52 VARCHAR(200),
  bdi_attrib_53 VARCHAR(50), bdi_attrib_57 VARCHAR(200),
  bdi_attrib_58 INT  -- status: 1 active, 9 declined, 2, 3 or 99 pending
);
CREATE OR REPLACE TABLE onedata_v3.bdi_tbl_13 LIKE bdi_tbl_13;
CREATE OR REPLACE TABLE bdi_tbl_15 (bdi_attrib_10 INT, bdi_attrib_47 INT, bdi_attrib_80 VARCHAR(2));
CREATE OR REPLACE TABLE bdi_tbl_10 (bdi_attrib_10 INT PRIMARY KEY, bdi_attrib_11 VARCHAR(100));

-- Requesting services: type 1
CREATE OR REPLACE TABLE bdi_tbl_30 (bdi_attrib_440 INT, bdi_attrib_47 INT, bdi_attrib_448 INT, bdi_attrib_442 DATE, bdi_attrib_464 VARCHAR(1000));
CREATE OR REPLACE TABLE bdi_tbl_45 (bdi_attrib_440 INT, bdi_attrib_994 INT);
-- types 2 and 3, and type 3's requesters
CREATE OR REPLACE TABLE bdi_tbl_1071 (bdi_attrib_1099 INT, bdi_attrib_1713 INT, bdi_attrib_1716 VARCHAR(1000),
  bdi_attrib_1719 VARCHAR(1000), bdi_attrib_1720 INT, bdi_attrib_1722 VARCHAR(1000));
CREATE OR REPLACE TABLE bdi_tbl_56 (bdi_attrib_1325 INT, bdi_attrib_1328 INT);
-- type 2 validated records
CREATE OR REPLACE TABLE bdi_tbl_127 (bdi_attrib_1100 INT, bdi_attrib_2032 INT);
CREATE OR REPLACE TABLE bdi_tbl_115 (bdi_attrib_1100 INT, bdi_attrib_2032 INT);
CREATE OR REPLACE TABLE bdi_tbl_106 (bdi_attrib_1100 INT, bdi_attrib_2071 INT);
-- type 4
CREATE OR REPLACE TABLE bdi_tbl_26 (bdi_attrib_47 INT, bdi_attrib_388 INT, bdi_attrib_389 VARCHAR(1000));

-- The email host: SMTP host, sender (also the SMTP user), Base64 password (null: no SMTP login)
CREATE OR REPLACE TABLE bdi_tbl_16 (bdi_attrib_115 VARCHAR(200), bdi_attrib_116 VARCHAR(200), bdi_attrib_117 VARCHAR(200));
INSERT INTO bdi_tbl_16 VALUES ('localhost', 'nemesis9300@localhost', NULL);

-- Task triggers, task runs, their history and the front end's updates
CREATE OR REPLACE TABLE bdi_tbl_32 (bdi_attrib_511 INT PRIMARY KEY, bdi_attrib_518 INT, bdi_attrib_520 INT);
INSERT INTO bdi_tbl_32 VALUES (4100, 0, 1), (9300, 0, 0);
CREATE OR REPLACE TABLE bdi_tbl_34 (bdi_attrib_560 INT PRIMARY KEY, bdi_attrib_562 INT, bdi_attrib_567 DATETIME,
  bdi_attrib_568 DATETIME, bdi_attrib_569 INT, bdi_attrib_572 TEXT, bdi_attrib_573 VARCHAR(200));
CREATE OR REPLACE TABLE bdi_tbl_35 (bdi_attrib_560 INT, bdi_attrib_590 INT, bdi_attrib_591 DATETIME,
  bdi_attrib_592 DATETIME, bdi_attrib_593 INT, bdi_attrib_594 TEXT, bdi_attrib_595 VARCHAR(200));
CREATE OR REPLACE TABLE bdi_front_updates (bdiapp_task INT, bdi_uc INT, updt_dt DATETIME);
