-- Test rows: task 10, and decided approval entries of types 1 to 6 (approved and declined) with the rows they point at
INSERT INTO bdi_tbl_34 (bdi_attrib_560, bdi_attrib_562, bdi_attrib_567) VALUES (10, 1, now());
INSERT INTO bdi_tbl_13 VALUES (1, 'Ann', 'Lee', 'ann@example.org', '555-1', 'Org A', 1), (2, 'Bob', 'Ray', 'bob@example.org', '555-2', 'Org B', 1),
  (5, 'Eve', 'Ng', 'eve@example.org', '555-5', 'Org E', 1), (6, 'Dan', 'Fox', 'dan@example.org', '555-6', 'Org D', 99), (7, 'Cy', 'Oh', 'cy@example.org', '555-7', 'Org C', 3);
INSERT INTO onedata_v3.bdi_tbl_13 SELECT * FROM bdi_tbl_13 WHERE bdi_attrib_47 IN (6, 7);
INSERT INTO bdi_tbl_10 VALUES (3, 'Analyst'), (4, 'Steward');
INSERT INTO bdi_tbl_15 VALUES (3, 5, 'P'), (4, 5, 'P');
INSERT INTO bdi_tbl_28 (bdi_attrib_422, bdi_attrib_400, bdi_attrib_47, bdi_attrib_440, bdi_attrib_423, bdi_attrib_342, bdi_attrib_424, bdi_attrib_425, bdi_attrib_426, bdi_attrib_430) VALUES
  (101, 900, 1, 11, 1, 'Zed', 1, 'A', 'Thu, 10 Dec 2026 10:00:00 GMT', 'fine'),
  (102, 900, 2, 12, 1, 'Zed', 1, 'D', 'Thu, 10 Dec 2026 10:00:00 GMT', 'no'),
  (103, 900, 1, 21, 2, 'Zed', 1, 'A', 'Wed, 9 Dec 2026 09:00:00 GMT', 'ok'),
  (104, 900, 2, 22, 2, 'Zed', 1, 'D', 'Wed, 9 Dec 2026 09:00:00 GMT', 'incomplete'),
  (105, 900, 1, 31, 3, 'Zed', 1, 'A', 'Wed, 9 Dec 2026 09:00:00 GMT', NULL),
  (106, 900, 2, 32, 3, 'Zed', 1, 'D', 'Wed, 9 Dec 2026 09:00:00 GMT', NULL),
  (107, 900, 1, 41, 4, 'Zed', 1, 'A', 'Tue, 8 Dec 2026 08:00:00 GMT', NULL),
  (108, 900, 2, 42, 4, 'Zed', 1, 'D', 'Tue, 8 Dec 2026 08:00:00 GMT', NULL),
  (109, 900, 5, 3, 5, 'Zed', 1, 'A', 'Tue, 8 Dec 2026 08:00:00 GMT', NULL),
  (110, 900, 5, 4, 5, 'Zed', 1, 'D', 'Tue, 8 Dec 2026 08:00:00 GMT', 'not needed'),
  (111, 900, 6, 61, 6, 'Zed', 1, 'A', 'Mon, 7 Dec 2026 07:00:00 GMT', NULL),
  (112, 900, 7, 62, 6, 'Zed', 1, 'D', 'Mon, 7 Dec 2026 07:00:00 GMT', NULL);
INSERT INTO bdi_tbl_30 VALUES (11, 1, 0, NULL, 'x'), (12, 2, 0, NULL, 'x');
INSERT INTO bdi_tbl_45 VALUES (11, 0), (12, 0);
INSERT INTO bdi_tbl_1071 VALUES (21, 12, 'v21', 'x', NULL, NULL), (22, 12, 'v22', 'x', NULL, NULL), (31, 12, 'v31', 'x', NULL, NULL), (32, 12, 'v32', 'x', NULL, NULL);
INSERT INTO bdi_tbl_56 VALUES (31, 1), (32, 2);
INSERT INTO bdi_tbl_127 VALUES (21, 0), (22, 0);
INSERT INTO bdi_tbl_115 VALUES (21, 0), (22, 0);
INSERT INTO bdi_tbl_106 VALUES (21, 0), (22, 0);
INSERT INTO bdi_tbl_26 VALUES (1, 3, 'x'), (2, 3, 'x');
