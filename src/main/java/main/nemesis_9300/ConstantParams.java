/*
 * Builds the SQL text that other classes in this package use to run a request workflow over
 * bdi_tbl_28. Type-specific queries find entries at their highest level and split them into
 * approved and declined sets. Status updates, requester lookups, mail host settings and task
 * outcome writes follow. Constants with ? placeholders are bound in order by the caller. The
 * static methods splice int or String arguments straight into the text. All these find queries
 * skip rows whose bdi_attrib_433 is set, so UPDATE_REQUESTER_STATUS_DATE is what removes an entry
 * from later runs.
 */
package main.nemesis_9300;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member except task9300 is protected or package-private, so only classes in this package or
 * subclasses can reach them.
 */
public class ConstantParams {
	
	/**
	 * Arrays.asList returns a fixed-size list, so set works but add or remove throws
	 * UnsupportedOperationException.
	 */
	protected static final List<Integer>	FIND_PRODUCTTYPE_1 							= Arrays.asList(2,3,5,6);
	protected static final List<Integer>	FIND_PRODUCTTYPE_2 							= Arrays.asList(1,2,3,4,5,6);
	protected static final List<Integer>	FIND_PRODUCTTYPE_3 							= Arrays.asList(1,3,5,6);	
	
	/**
	 * Fixed text with no placeholders, so it can run as a plain statement. Only rows whose
	 * bdi_attrib_511 equals the literal shown get bdi_attrib_518 set to 1.
	 */
	public static final String task9300 = "update bdi_tbl_32 set bdi_attrib_518 = 1 where bdi_attrib_511 = 9300";
	
	// Approved requests of the given type where every entry reached its highest level and none of them was declined
	protected static String FIND_ALL_APPROVED_REQUESTS_123(int type) {
				// tmp2 finds the top bdi_attrib_424 for each (bdi_attrib_400, bdi_attrib_440) of
				// the type, and tmp3 counts those groups per bdi_attrib_440 as no_r. The join
				// keeps only rows at their group's top level that are 'A', have bdi_attrib_426 set
				// and have no bdi_attrib_433. Any bdi_attrib_440 with a 'D' row of this type is
				// excluded. HAVING count(*) = no_r then needs every group to pass: if request 7
				// has two groups, no_r is 2, and one top row still lacking bdi_attrib_426 leaves
				// count 1, so request 7 is not returned.
				return "select group_concat(t1.bdi_attrib_422) as bdi_attrib_422, "
						+ "group_concat(t1.bdi_attrib_400) as bdi_attrib_400, "
						+ "t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, "
						+ "group_concat(t1.bdi_attrib_342) as bdi_attrib_342, "
						+ "group_concat(t1.bdi_attrib_424) as bdi_attrib_424, "
						+ "t1.bdi_attrib_425, "
						+ "max(t1.bdi_attrib_426) as bdi_attrib_426, "
						+ "group_concat(t1.bdi_attrib_430) as bdi_attrib_430, t2.no_r    "
						+ "from bdi_tbl_28 t1 "
						+ "inner join    "
						+ "(select tmp2.bdi_attrib_400, tmp2.bdi_attrib_440, tmp2.bdi_attrib_423, tmp2.level, tmp3.no_r from    "
						+ "(select bdi_attrib_400, bdi_attrib_440, bdi_attrib_423, max(bdi_attrib_424) as level "
						+ "     from bdi_tbl_28 where bdi_attrib_423 = "+type+" group by bdi_attrib_400, bdi_attrib_440, bdi_attrib_423) tmp2 left join    "
						+ "(select bdi_attrib_440, count(*) as no_r from"
						+ "     (select bdi_attrib_400, bdi_attrib_440, bdi_attrib_423, max(bdi_attrib_424) as level  "
						+ "     from bdi_tbl_28 where bdi_attrib_423 = "+type+" group by bdi_attrib_400, bdi_attrib_440, bdi_attrib_423) tmp1 "
						+ "   group by bdi_attrib_440) tmp3 on tmp2.bdi_attrib_440 = tmp3.bdi_attrib_440) t2 "
						+ " on  t1.bdi_attrib_400 = t2.bdi_attrib_400 and t1.bdi_attrib_440 = t2.bdi_attrib_440 and "
						+ "t1.bdi_attrib_423 = t2.bdi_attrib_423 and t1.bdi_attrib_424 = t2.level "
						+ "  where t1.bdi_attrib_433 is null and t1.bdi_attrib_426 is not null and t1.bdi_attrib_425 = 'A' "
						+ "  and not exists (select tmp.bdi_attrib_440 from (select bdi_attrib_440, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline from bdi_tbl_28 where bdi_attrib_423 = "+type+" "
						+ "  group by bdi_attrib_440 having decline > 0) tmp where t1.bdi_attrib_440 = tmp.bdi_attrib_440) "
						+ "  group by t1.bdi_attrib_440, t2.bdi_attrib_423,t1.bdi_attrib_47,t2.no_r "
						+ "  having count(*) = t2.no_r";
	} 

	// Declined entries at their highest level, grouped per request, for requests not yet closed
	protected static String FIND_DECLINED_REQUESTS_123(int type) {
				// The innermost tmp picks requests with at least one 'D' row and no row with
				// bdi_attrib_433 set, counted across all types since it has no type filter. t2
				// takes the top level among rows with bdi_attrib_426 set, per group with a
				// decline. The t1.bdi_attrib_424 = t2.level test discards rows the left join left
				// unmatched, because a null level never compares equal. The outer GROUP BY folds
				// the remaining 'D' rows into one row per request, with comma-joined lists from
				// group_concat.
				return "select group_concat(rs.bdi_attrib_422) as bdi_attrib_422, " +
						   "group_concat(rs.bdi_attrib_400) as bdi_attrib_400, " +
						   "group_concat(rs.bdi_attrib_47) as bdi_attrib_47, rs.bdi_attrib_440, rs.bdi_attrib_423, " +
						   "group_concat(rs.bdi_attrib_342) as bdi_attrib_342, " +
						   "group_concat(rs.bdi_attrib_424) as bdi_attrib_424, " +
						   "rs.bdi_attrib_425, " +
						   "max(rs.bdi_attrib_426) as bdi_attrib_426, group_concat(rs.bdi_attrib_430) as bdi_attrib_430 " +
						   "from " +
						   " ( select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430 from bdi_tbl_28 t1 left join " + 
						   "    (select bdi_attrib_400, bdi_attrib_440, bdi_attrib_423, max(bdi_attrib_424) as level, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline from bdi_tbl_28 " + 
						   "    where bdi_attrib_426 is not null and bdi_attrib_423 = "+type+" and bdi_attrib_440 in " + 
						   "   (select tmp.bdi_attrib_440 from (select bdi_attrib_440, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline, sum(case when bdi_attrib_433 is not null then 1 else 0 end) as times from bdi_tbl_28 " + 
						   "  group by bdi_attrib_440 having decline > 0 and times = 0) tmp) " + 
						   "  group by bdi_attrib_400, bdi_attrib_440, bdi_attrib_423 having decline > 0) t2 " + 
						   "    on t1.bdi_attrib_400 = t2.bdi_attrib_400 and t1.bdi_attrib_440 = t2.bdi_attrib_440 and t1.bdi_attrib_423 = t2.bdi_attrib_423 " + 
						   "  where t1.bdi_attrib_433 is null " + 
						   "   and t1.bdi_attrib_424 = t2.level " + 
						   "   and t1.bdi_attrib_425 = 'D') rs " + 
						   "  group by rs.bdi_attrib_440";
	}
	
	/**
	 * The top level is taken per bdi_attrib_47 rather than per request, and the final GROUP BY
	 * includes bdi_attrib_422, so each qualifying entry comes back as its own row. There is no
	 * check for declines or for every group being complete, unlike the builder above.
	 */
	protected static final String	FIND_ALL_APPROVED_REQUESTS_6 = "select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, "+
            "t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430   "+
            "from bdi_tbl_28 t1 inner join   "+
            "(select bdi_attrib_47, bdi_attrib_423, max(bdi_attrib_424) as level "+ 
            "from bdi_tbl_28 where bdi_attrib_423 = 6 group by bdi_attrib_47, bdi_attrib_423) t2   "+
            "on t1.bdi_attrib_47 = t2.bdi_attrib_47 and t1.bdi_attrib_423 = t2.bdi_attrib_423 and t1.bdi_attrib_424 = t2.level   "+
            "where t1.bdi_attrib_433 is null and t1.bdi_attrib_426 is not null and t1.bdi_attrib_425 = 'A' "+
            "group by t2.bdi_attrib_47, t2.bdi_attrib_423, t2.level,t1.bdi_attrib_422";
	
	/**
	 * The HAVING decline > 0 keeps t2 only for bdi_attrib_47 values that have a 'D' row with
	 * bdi_attrib_426 set. The level equality in WHERE drops unmatched t1 rows, so the result is
	 * only 'D' rows at that top level.
	 */
	protected static final String	FIND_DECLINED_REQUESTS_6 = "select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, " +
            "t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430   " +
            "from bdi_tbl_28 t1 left join   " +
            "(select bdi_attrib_47, bdi_attrib_423, max(bdi_attrib_424) as level, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline from bdi_tbl_28   " +
            "where bdi_attrib_426 is not null and bdi_attrib_423 = 6 group by bdi_attrib_47, bdi_attrib_423 having decline > 0) t2   " +
            "on t1.bdi_attrib_47 = t2.bdi_attrib_47 and t1.bdi_attrib_423 = t2.bdi_attrib_423 " +
            "where t1.bdi_attrib_433 is null and t1.bdi_attrib_424 = t2.level and t1.bdi_attrib_425 = 'D'";
	
	/**
	 * Same shape as the type 6 approved query, with the type fixed to 4 in the text.
	 */
	protected static final String	FIND_ALL_APPROVED_REQUESTS_4 = "select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, "+
            "t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430   "+
            "from bdi_tbl_28 t1 inner join   "+
            "(select bdi_attrib_47, bdi_attrib_423, max(bdi_attrib_424) as level from bdi_tbl_28 where bdi_attrib_423 = 4 "+
            "group by bdi_attrib_47, bdi_attrib_423) t2   "+
            "on t1.bdi_attrib_47 = t2.bdi_attrib_47 and t1.bdi_attrib_423 = t2.bdi_attrib_423 and t1.bdi_attrib_424 = t2.level   "+
            "where t1.bdi_attrib_433 is null and t1.bdi_attrib_426 is not null and t1.bdi_attrib_425 = 'A' "+
            "group by t2.bdi_attrib_47, t2.bdi_attrib_423, t2.level,t1.bdi_attrib_422";

	/**
	 * Same shape as the type 6 declined query, with the type fixed to 4.
	 */
	protected static final String	FIND_DECLINED_REQUESTS_4 = "select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, "+
            "t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430   "+
            "from bdi_tbl_28 t1 left join   "+
            "(select bdi_attrib_47, bdi_attrib_423, max(bdi_attrib_424) as level, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline from bdi_tbl_28   "+
            "where bdi_attrib_426 is not null and bdi_attrib_423 = 4 group by bdi_attrib_47, bdi_attrib_423 having decline > 0) t2   "+
            "on t1.bdi_attrib_47 = t2.bdi_attrib_47 and t1.bdi_attrib_423 = t2.bdi_attrib_423 "+
            "where t1.bdi_attrib_433 is null and t1.bdi_attrib_424 = t2.level and t1.bdi_attrib_425 = 'D'";
	
	/**
	 * For type 5 the top level is found per (bdi_attrib_440, bdi_attrib_47) pair. The same person
	 * can therefore reach different levels on different requests.
	 */
	protected static final String	FIND_ALL_APPROVED_REQUESTS_5 = "select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, "+
            "t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430   "+
            "from bdi_tbl_28 t1 inner join   "+
            "(select bdi_attrib_440, bdi_attrib_47, bdi_attrib_423, max(bdi_attrib_424) as level "+
            "from bdi_tbl_28 where bdi_attrib_423 = 5 group by bdi_attrib_440, bdi_attrib_47, bdi_attrib_423) t2   "+
            "on t1.bdi_attrib_440 = t2.bdi_attrib_440 and t1.bdi_attrib_47 = t2.bdi_attrib_47 and t1.bdi_attrib_423 = t2.bdi_attrib_423 and t1.bdi_attrib_424 = t2.level   "+
            "where t1.bdi_attrib_433 is null and t1.bdi_attrib_426 is not null and t1.bdi_attrib_425 = 'A' "+
            "group by t2.bdi_attrib_440, t2.bdi_attrib_47, t2.bdi_attrib_423, t2.level,t1.bdi_attrib_422";
	
	/**
	 * Matches the type 5 approved grouping. A decline is only seen within the same bdi_attrib_440
	 * and bdi_attrib_47 pair.
	 */
	protected static final String	FIND_DECLINED_REQUESTS_5 = "select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, "+
            "t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430   "+
            "from bdi_tbl_28 t1 left join   "+
            "(select bdi_attrib_440, bdi_attrib_47, bdi_attrib_423, max(bdi_attrib_424) as level, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline from bdi_tbl_28   "+
            "where bdi_attrib_426 is not null and bdi_attrib_423 = 5 group by bdi_attrib_440, bdi_attrib_47, bdi_attrib_423 having decline > 0) t2   "+
            "on t1.bdi_attrib_440 = t2.bdi_attrib_440 and t1.bdi_attrib_47 = t2.bdi_attrib_47 and t1.bdi_attrib_423 = t2.bdi_attrib_423 "+
            "where t1.bdi_attrib_433 is null and t1.bdi_attrib_424 = t2.level and t1.bdi_attrib_425 = 'D'";

    /**
     * Binds bdi_attrib_448, then bdi_attrib_442, then the bdi_attrib_440 key. It always clears
     * bdi_attrib_464.
     */
    protected static final String UPDATE_REQUESTING_STATUS_1 = "update bdi_tbl_30 set bdi_attrib_448=?,bdi_attrib_442=?, bdi_attrib_464=null where bdi_attrib_440=?";
    /**
     * Fixed text with no placeholders; it sets bdi_attrib_520 to 0 on rows whose bdi_attrib_511
     * equals the literal.
     */
    protected static final String trigger_4100 = "update bdi_tbl_32 set bdi_attrib_520 = 0 where bdi_attrib_511 = 4100";
    /**
     * The bdi_attrib_1713=12 guard means only rows still in that status change. A second run after
     * the status has moved matches zero rows.
     */
    protected static final String UPDATE_REQUESTING_STATUS_2 = "update bdi_tbl_1071 set bdi_attrib_1713=?,bdi_attrib_1720=?, bdi_attrib_1719=null where bdi_attrib_1099=? AND bdi_attrib_1713=12";
    /**
     * Binds the new bdi_attrib_1713 and then the bdi_attrib_1099 key. concat with one argument
     * yields that argument, so bdi_attrib_1722 receives a copy of bdi_attrib_1716.
     */
    protected static final String UPDATE_REQUESTING_STATUS_3 = "update bdi_tbl_1071 set bdi_attrib_1713=?, bdi_attrib_1719 = NULL,bdi_attrib_1722 = concat(bdi_attrib_1716) where bdi_attrib_1099=? AND bdi_attrib_1713=12";
    /**
     * Binds the new bdi_attrib_58 and then bdi_attrib_47. Only rows currently at 99 or 3 are
     * changed.
     */
    protected static final String UPDATE_REQUESTING_STATUS_6 = "update bdi_tbl_13 set bdi_attrib_58=? where bdi_attrib_47=? AND bdi_attrib_58 in (99,3)";
    
    /**
     * Same update, but the table is qualified with the onedata_v3 schema, so it hits that schema
     * whatever the connection's default is.
     */
    protected static final String UPDATE_REQUESTING_STATUS_6_1 = "update onedata_v3.bdi_tbl_13 set bdi_attrib_58=? where bdi_attrib_47=? AND bdi_attrib_58 in (99,3)";
    
    /**
     * Binds the new bdi_attrib_388 and then bdi_attrib_47, and applies only while bdi_attrib_388
     * is 3. It clears bdi_attrib_389 at the same time.
     */
    protected static final String UPDATE_REQUESTING_STATUS_4 = "update bdi_tbl_26 set bdi_attrib_388=?,bdi_attrib_389= NULL where bdi_attrib_47=? AND bdi_attrib_388=3"; 
 

    /**
     * Wrapping in ArrayList makes the list growable. Because it is static, any statement a caller
     * adds is seen by every later user.
     */
    protected static final List<String> UPDATE_REQUESTING_STATUS_VALIDATED_1 = new ArrayList<>(Arrays.asList("update bdi_tbl_45 set bdi_attrib_994=1 where bdi_attrib_440=?"));
    /**
     * Three placeholders in order: the new bdi_attrib_80, bdi_attrib_10, then bdi_attrib_47. Only
     * rows still at 'P' are changed.
     */
    protected static final List<String> UPDATE_REQUESTING_STATUS_VALIDATED_5 = new ArrayList<>(Arrays.asList("update bdi_tbl_15 set bdi_attrib_80=? where bdi_attrib_10=? and bdi_attrib_47=? AND bdi_attrib_80='P'"));


	/**
	 * All requester lookups return the same six bdi_tbl_13 columns and differ only in how the id
	 * is reached. This one goes through bdi_tbl_30 by bdi_attrib_440.
	 */
	protected static final String FIND_REQUESTER_1 = "select bdi_attrib_47, bdi_attrib_50, bdi_attrib_51, bdi_attrib_52, bdi_attrib_53, bdi_attrib_57 from bdi_tbl_13   "+
	        "where bdi_attrib_47 in (select bdi_attrib_47 from bdi_tbl_30 where bdi_attrib_440=?)";

	/**
	 * Reaches the id through bdi_tbl_28 rows of the given bdi_attrib_440, so one request can yield
	 * several requesters.
	 */
	protected static final String FIND_REQUESTER_2 = "select bdi_attrib_47, bdi_attrib_50, bdi_attrib_51, bdi_attrib_52, bdi_attrib_53, bdi_attrib_57 FROM bdi_tbl_13   "+
	        "where bdi_attrib_47 in (select bdi_attrib_47 from bdi_tbl_28 where bdi_attrib_440=?)";

	/**
	 * Maps the bound bdi_attrib_1325 to bdi_attrib_1328 in bdi_tbl_56 and uses that as the
	 * bdi_tbl_13 id.
	 */
	protected static final String FIND_REQUESTER_3 = "select bdi_attrib_47, bdi_attrib_50, bdi_attrib_51, bdi_attrib_52, bdi_attrib_53, bdi_attrib_57 from bdi_tbl_13   "+
	        "where bdi_attrib_47 in (select bdi_attrib_1328 from bdi_tbl_56 where bdi_attrib_1325=?)";
	
	/**
	 * Returns the row only when the bound id also appears in bdi_tbl_26; otherwise the result is
	 * empty.
	 */
	protected static final String FIND_REQUESTER_4 = "select bdi_attrib_47, bdi_attrib_50, bdi_attrib_51, bdi_attrib_52, bdi_attrib_53, bdi_attrib_57 from bdi_tbl_13 where bdi_attrib_47 in (select bdi_attrib_47 from bdi_tbl_26 where bdi_attrib_47=?)"; 
	
	/**
	 * Direct lookup by bdi_attrib_47 with no second table.
	 */
	protected static final String FIND_REQUESTER_56 = "select bdi_attrib_47, bdi_attrib_50, bdi_attrib_51, bdi_attrib_52, bdi_attrib_53, bdi_attrib_57 from bdi_tbl_13 where bdi_attrib_47 = ?"; 

    /**
     * Has no WHERE clause, so every row of bdi_tbl_16 is returned.
     */
    protected static final String FIND_EMAIL_HOST = "SELECT bdi_attrib_115, bdi_attrib_116, bdi_attrib_117 FROM bdi_tbl_16";

    protected static final String EMAIL_SUBJECT = "Request Status";

    /**
     * The left outer join keeps access rows that have no bdi_tbl_10 match, with bdi_attrib_11
     * returned as null.
     */
    protected static final String fetch_user_access = "select a.bdi_attrib_10,b.bdi_attrib_11,a.bdi_attrib_80 from bdi_tbl_15 a left outer join bdi_tbl_10 b on a.bdi_attrib_10 = b.bdi_attrib_10 where a. bdi_attrib_47 = ?";

    protected static final String fetch_user_status = "select bdi_attrib_58  from bdi_tbl_13 where bdi_attrib_47 = ?";
    
    /**
     * Success writes bdi_attrib_569=100 and failure writes 25 together with msg. Both set
     * bdi_attrib_568 to now(). For task 12 failing with it's, the text holds 'it''s' and ends with
     * where bdi_attrib_560=12. A null msg is concatenated as the word null inside the quotes.
     */
    protected static  String getQueryForUpdateTask(int task_id, boolean isTaskSucceed, String msg) {
    	if (isTaskSucceed) return  "update bdi_tbl_34 set bdi_attrib_568=now(), bdi_attrib_569=100 where bdi_attrib_560="+task_id;
        // The message is escaped so it stays inside the SQL string literal
        else return "update bdi_tbl_34 set bdi_attrib_568=now(), bdi_attrib_569=25 ,bdi_attrib_572='"
        		+ (msg == null ? null : msg.replace("\\", "\\\\").replace("'", "''"))
        		+ "' where bdi_attrib_560="+task_id;
    }
    
    /**
     * Binds the bdi_attrib_433 value and then the bdi_attrib_422 key. Once it is set, the entry no
     * longer matches any find query in this class.
     */
    protected static final String UPDATE_REQUESTER_STATUS_DATE  = "UPDATE bdi_tbl_28 SET bdi_attrib_433=? WHERE bdi_attrib_422=?";
    
    
    /**
     * Each of the three statements binds the new value first and the bdi_attrib_1100 key second.
     */
    protected static final List<String> UPDATE_REQUESTING_STATUS_VALIDATED_2 = new ArrayList<>(Arrays.asList("UPDATE bdi_tbl_127 SET bdi_attrib_2032=? WHERE bdi_attrib_1100=?","UPDATE bdi_tbl_115 SET bdi_attrib_2032=? WHERE bdi_attrib_1100=?",
    		"UPDATE bdi_tbl_106 SET bdi_attrib_2071=? WHERE bdi_attrib_1100=?"));
    
    /**
     * UPDATE_FRONT_TASKS(3, 7) yields values (3, 7, now()), with the timestamp taken by the
     * database at insert time.
     */
    protected static String UPDATE_FRONT_TASKS(int btask, int buc) {
    	return "insert into bdi_front_updates (bdiapp_task, bdi_uc, updt_dt) values ("+btask+", "+buc+", now())";
    }
    
      
    /**
     * Copies the bdi_tbl_34 row for the bound task id into bdi_tbl_35, matching columns by
     * position: bdi_attrib_562 goes into bdi_attrib_590 and so on. If it runs after
     * getQueryForUpdateTask's statement, the copy carries the new status and message.
     */
    protected static String update_task_details = "insert into bdi_tbl_35 (bdi_attrib_560,bdi_attrib_590,bdi_attrib_591,bdi_attrib_592,bdi_attrib_593,bdi_attrib_594,bdi_attrib_595) select bdi_attrib_560,bdi_attrib_562,bdi_attrib_567,bdi_attrib_568,bdi_attrib_569,bdi_attrib_572,bdi_attrib_573 from bdi_tbl_34 where bdi_attrib_560 = ?";
    /**
     * Evaluated once, when ConstantParams is initialized. An exception thrown by
     * EmailService.getTeamName there fails class initialization with ExceptionInInitializerError.
     */
    protected static final String TEAM_NAME = EmailService.getTeamName();
	/**
	 * Same query as FIND_DECLINED_REQUESTS_123, except bdi_attrib_47 is returned as a single
	 * column value instead of a group_concat list.
	 */
	protected static String FIND_DECLINED_REQUESTS_123DU(int type) {
		return "select group_concat(rs.bdi_attrib_422) as bdi_attrib_422, " +
			   "group_concat(rs.bdi_attrib_400) as bdi_attrib_400, " +
			   "rs.bdi_attrib_47 as bdi_attrib_47, rs.bdi_attrib_440, rs.bdi_attrib_423, " +
			   "group_concat(rs.bdi_attrib_342) as bdi_attrib_342, " +
			   "group_concat(rs.bdi_attrib_424) as bdi_attrib_424, " +
			   "rs.bdi_attrib_425, " +
			   "max(rs.bdi_attrib_426) as bdi_attrib_426, group_concat(rs.bdi_attrib_430) as bdi_attrib_430 " +
			   "from " +
			   " ( select t1.bdi_attrib_422, t1.bdi_attrib_400, t1.bdi_attrib_47, t1.bdi_attrib_440, t1.bdi_attrib_423, t1.bdi_attrib_342, t1.bdi_attrib_424, t1.bdi_attrib_425, t1.bdi_attrib_426, t1.bdi_attrib_430 from bdi_tbl_28 t1 left join " + 
			   "    (select bdi_attrib_400, bdi_attrib_440, bdi_attrib_423, max(bdi_attrib_424) as level, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline from bdi_tbl_28 " + 
			   "    where bdi_attrib_426 is not null and bdi_attrib_423 = "+type+" and bdi_attrib_440 in " + 
			   "   (select tmp.bdi_attrib_440 from (select bdi_attrib_440, sum(case when bdi_attrib_425 = 'D' then 1 else 0 end) as decline, sum(case when bdi_attrib_433 is not null then 1 else 0 end) as times from bdi_tbl_28 " + 
			   "  group by bdi_attrib_440 having decline > 0 and times = 0) tmp) " + 
			   "  group by bdi_attrib_400, bdi_attrib_440, bdi_attrib_423 having decline > 0) t2 " + 
			   "    on t1.bdi_attrib_400 = t2.bdi_attrib_400 and t1.bdi_attrib_440 = t2.bdi_attrib_440 and t1.bdi_attrib_423 = t2.bdi_attrib_423 " + 
			   "  where t1.bdi_attrib_433 is  null " + 
			   "   and t1.bdi_attrib_424 = t2.level " + 
			   "   and t1.bdi_attrib_425 = 'D') rs " + 
			   "  group by rs.bdi_attrib_440";
	}
}
