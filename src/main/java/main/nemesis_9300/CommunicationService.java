/*
 * Collects approval and decline records from the UMDH database, writes their outcome back into
 * status tables, resolves the requesters behind them and records when review emails went out.
 * getApprovalRequests must run first: it expands a product type into approval types and fills
 * requestsMap, grouped by the approval type read from each row. updateRequestingService and
 * getRequestersInfo both walk that shared map, and the requester map returned by getRequestersInfo
 * is what updateLogStatus consumes once email flags and dates are set on each Requester. All SQL
 * goes through JsonToMapConveter with numbered parameters, and each stage writes comma-separated
 * progress records to jdbcLogger, rethrowing failures as SQLException except in updateLogStatus
 * and UserValidation. UserValidation and getTime are static helpers that touch no instance state.
 */
package main.nemesis_9300;

import com.edm.internal.Decrypt;
import com.edm.internal.EmailHost;
import com.edm.internal.JsonToMapConveter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CommunicationService {
    /**
     * Static, so one writer is shared by every instance and thread; each catch block replaces it
     * with a fresh StringWriter, prints the trace into it and reads the text back straight away
     * for the error log.
     */
    private static StringWriter stackTrace;
    /**
     * Requests keyed by the approval type stored on each Request (column bdi_attrib_423), not by
     * the type whose query fetched them; a row with no type lands under key 0. Nothing in this
     * class clears the map, so running getApprovalRequests twice on one instance appends every row
     * again.
     */
    Map<Integer, List<Request>> requestsMap = new HashMap<>();

    /**
     * Find all requests by product type and approval type.
     * @param connUMDH Connection to UMDH DB.
     * @throws Exception - unknown product type or SQL Exception
     */
    public void getApprovalRequests(Connection connUMDH, int productType, int task_id, int attemptNo, int step) throws Exception {
        // Start record for this stage: the sixth field is 0 here and becomes 1 in the completion
        // record at the end of the method.
        RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
        		 "Getting Approval requests"+","+ 
        		 ""+","+ 
        		 "0"+","+ 
        		 "0"+","+ 
        		 "0");
        // Each product type selects a list of approval types from ConstantParams; findRequests
        // then queries approved and declined rows for every type in that list.
        switch (productType) {
            case 1 -> findRequests(connUMDH, ConstantParams.FIND_PRODUCTTYPE_1, task_id, attemptNo, step);
            case 2 -> findRequests(connUMDH, ConstantParams.FIND_PRODUCTTYPE_2, task_id, attemptNo, step);
            case 3 -> findRequests(connUMDH, ConstantParams.FIND_PRODUCTTYPE_3, task_id, attemptNo, step);
            // Any other product type writes a failure record carrying "UMDH DB Access", 53550 and
            // 1, then throws before any query runs, so requestsMap is left as it was.
            default -> { RequestingUpdateCommunication.fileloger.error("Cannot to find product type: " + productType);
            RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
           		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
           		 "Getting Approval requests"+","+ 
           		 "UMDH DB Access"+","+ 
           		 "0"+","+ 
           		 "53550"+","+ 
           		 "1");
            throw new Exception("Getting Approval requests: Cannot to find product type: "+productType);}
        }
         RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
        		 "Getting Approval requests"+","+ 
        		 ""+","+ 
        		 "1"+","+ 
        		 "0"+","+ 
        		 "0");
    }

    /**
     * Find requests base on product type and then call next approval requests searching based on approval type.
     * @param connUMDH Connection to UMDH DB.
     * @param types List contains approval types.
     * @throws SQLException - SQL Exception
     */
    private void findRequests(Connection connUMDH, List<Integer> types, int task_id, int attemptNo, int step) throws SQLException {
        // Types are handled in list order and each runs its approved query before its declined
        // one; both append to requestsMap, so a failure in a later type leaves earlier types' rows
        // in the map while the SQLException propagates.
        for (int approvalType : types) {
            // Only types 1 to 6 have queries; any other value in the list matches no case and is
            // skipped without a log entry.
            switch (approvalType) {
				case 1 -> {
					// Types 1 to 3 build their SQL from a template taking the type number, with
					// type 1 alone using the 123DU variant for declined rows; types 4, 5 and 6 use
					// fixed statements.
					findApprovedRequestsByApprovalType(connUMDH, ConstantParams.FIND_ALL_APPROVED_REQUESTS_123(1), 1, task_id, attemptNo, step);
					findDeclinedRequestsByApprovalType(connUMDH, ConstantParams.FIND_DECLINED_REQUESTS_123DU(1), 1, task_id, attemptNo, step);
				}
				case 2 -> {
					findApprovedRequestsByApprovalType(connUMDH, ConstantParams.FIND_ALL_APPROVED_REQUESTS_123(2), 2, task_id, attemptNo, step);
					findDeclinedRequestsByApprovalType(connUMDH, ConstantParams.FIND_DECLINED_REQUESTS_123(2), 2, task_id, attemptNo, step);
				}
				case 3 -> {
					findApprovedRequestsByApprovalType(connUMDH, ConstantParams.FIND_ALL_APPROVED_REQUESTS_123(3), 3, task_id, attemptNo, step);
					findDeclinedRequestsByApprovalType(connUMDH, ConstantParams.FIND_DECLINED_REQUESTS_123(3), 3, task_id, attemptNo, step);
				}
				case 4 -> {
					findApprovedRequestsByApprovalType(connUMDH, ConstantParams.FIND_ALL_APPROVED_REQUESTS_4, 4, task_id, attemptNo, step);
					findDeclinedRequestsByApprovalType(connUMDH, ConstantParams.FIND_DECLINED_REQUESTS_4,4, task_id, attemptNo, step);
				}
				case 5 -> {

					findApprovedRequestsByApprovalType(connUMDH, ConstantParams.FIND_ALL_APPROVED_REQUESTS_5, 5,task_id, attemptNo, step);
					findDeclinedRequestsByApprovalType(connUMDH, ConstantParams.FIND_DECLINED_REQUESTS_5,5, task_id, attemptNo, step);
				}
				case 6 -> {

					findApprovedRequestsByApprovalType(connUMDH, ConstantParams.FIND_ALL_APPROVED_REQUESTS_6, 6,task_id, attemptNo, step);
					findDeclinedRequestsByApprovalType(connUMDH, ConstantParams.FIND_DECLINED_REQUESTS_6,6, task_id, attemptNo, step);
				}
			}
        }
    }

    /**
     * Find declined requests by approval type specific sql and approval type.
     * @param connUMDH Connection to UMDH DB.
     * @param sql Approval type specific sql.
     * @param type Approval type.
     * @throws SQLException - SQL Exception
     */
    private void findDeclinedRequestsByApprovalType(Connection connUMDH, String sql, int type, int task_id, int attemptNo, int step) throws SQLException {
        // The declined and approved finders differ only in their log stage label, their error text
        // and how bdi_attrib_47 is read: here it is taken as text and parsed, so a blank or
        // missing value gives user id 0 and a non-numeric one throws.
        try {
        	// Runs the declined-request SQL with no parameter map; each element of rs1 is one row,
        	// read by column name below.
        	List<Map<String, Object>> rs1 = JsonToMapConveter.getQueryResult(RequestingUpdateCommunication.jdbcLogger,
					RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Getting Approval requests",
					sql, null, 9300);
            for (Map<String, Object> rs : rs1) {
                String govRqstId = rs.get("bdi_attrib_422") != null ? rs.get("bdi_attrib_422").toString() : null;
                String approverId = rs.get("bdi_attrib_400") != null ? rs.get("bdi_attrib_400").toString() : null;
                String userIds = rs.get("bdi_attrib_47") != null ? rs.get("bdi_attrib_47").toString() : null;
                Integer userId = 0;
                if(userIds!=null && !userIds.isEmpty())
                	userId=Integer.parseInt(userIds);
                // bdi_attrib_440 is parsed from its text form, so it may arrive as a number or as
                // a numeric string; null gives 0.
                Integer approvalRefId = rs.get("bdi_attrib_440") != null ? Integer.parseInt(rs.get("bdi_attrib_440").toString()) : 0;
                // The cast unboxes, so bdi_attrib_423 must come back as an Integer; any other type
                // throws ClassCastException, which the catch turns into an SQLException for this
                // approval type.
                Integer approvalType = rs.get("bdi_attrib_423") != null ? (int) rs.get("bdi_attrib_423") : 0;
                String approverName = rs.get("bdi_attrib_342") != null ? rs.get("bdi_attrib_342").toString() : null;
                String approvalLevel = rs.get("bdi_attrib_424") != null ? rs.get("bdi_attrib_424").toString() : null;
                String approvalStatus = rs.get("bdi_attrib_425") != null ? rs.get("bdi_attrib_425").toString() : null;
                // The date column arrives as text, and getTime rewrites it to year-month-day form
                // for Date.valueOf; see getTime for the layout it accepts.
                Date approvalDate = rs.get("bdi_attrib_426") != null ? Date.valueOf(getTime(rs.get("bdi_attrib_426").toString())) : null;
                String comment = rs.get("bdi_attrib_430") != null ? rs.get("bdi_attrib_430").toString() : null;
                Request req = new Request(govRqstId, approverId, userId, approvalRefId, approvalType, approverName, approvalLevel, approvalStatus, approvalDate, comment);
                // Grouping uses the row's own approval type, so the list a row joins can differ
                // from the type argument of this call.
                if (!requestsMap.containsKey(req.getApprovalType())) requestsMap.put(req.getApprovalType(), new ArrayList<>());
                requestsMap.get(req.getApprovalType()).add(req);
            }
        } catch (Exception e) {
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Getting Approval requests"+","+ 
	        		 "UMDH DB Access"+","+ 
	        		 "0"+","+ 
	        		 "53550"+","+ 
	        		 "1");
            stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error("Failed to find declined requests for approval type: " + type+"\n"+
                    e.getMessage() + "\n" + stackTrace.toString());
            // The rethrown SQLException carries only the approval type; the underlying message and
            // trace are in the file log written just above.
            throw new SQLException("Failed to find declined requests for approval type: " + type);}
    }

    /**
     * Find approved requests by approval type specific sql and approval type.
     * @param connUMDH Connection to UMDH DB.
     * @param sql Approval type specific sql.
     * @param type Approval type.
     * @throws SQLException - SQL Exception
     */
    private void findApprovedRequestsByApprovalType(Connection connUMDH, String sql, int type, int task_id, int attemptNo, int step) throws SQLException {
        try {
        	List<Map<String, Object>> rs1 = JsonToMapConveter.getQueryResult(RequestingUpdateCommunication.jdbcLogger,
					RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Getting Approval requests for type " + type,
					sql, null, 9300);
            for (Map<String, Object> rs : rs1) {
                String govRqstId = rs.get("bdi_attrib_422") != null ? rs.get("bdi_attrib_422").toString() : null;
                String approverId = rs.get("bdi_attrib_400") != null ? rs.get("bdi_attrib_400").toString() : null;
                // Unlike the declined finder, bdi_attrib_47 is unboxed directly, so here it must
                // be an Integer rather than a numeric string.
                Integer userId = rs.get("bdi_attrib_47") != null ? (int) rs.get("bdi_attrib_47") : 0;
                Integer approvalRefId = rs.get("bdi_attrib_440") != null ? Integer.parseInt(rs.get("bdi_attrib_440").toString()) : 0;
                Integer approvalType = rs.get("bdi_attrib_423") != null ? (int) rs.get("bdi_attrib_423") : 0;
                String approverName = rs.get("bdi_attrib_342") != null ? rs.get("bdi_attrib_342").toString() : null;
                String approvalLevel = rs.get("bdi_attrib_424") != null ? rs.get("bdi_attrib_424").toString() : null;
                String approvalStatus = rs.get("bdi_attrib_425") != null ? rs.get("bdi_attrib_425").toString() : null;
                Date approvalDate = rs.get("bdi_attrib_426") != null ? Date.valueOf(getTime(rs.get("bdi_attrib_426").toString())) : null;
                String comment = rs.get("bdi_attrib_430") != null ? rs.get("bdi_attrib_430").toString() : null;
                Request req = new Request(govRqstId, approverId, userId, approvalRefId, approvalType, approverName, approvalLevel, approvalStatus, approvalDate, comment);
                if (!requestsMap.containsKey(req.getApprovalType())) requestsMap.put(req.getApprovalType(), new ArrayList<>());
                requestsMap.get(req.getApprovalType()).add(req);
            }
        } catch (Exception e) {
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Getting Approval requests"+","+ 
	        		 "UMDH DB Access"+","+ 
	        		 "0"+","+ 
	        		 "53550"+","+ 
	        		 "1");
            stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error("Failed to find approved requests for approval type: " + type+"\n"+
                    e.getMessage() + "\n" + stackTrace.toString());
            throw new SQLException("Failed to find approved requests for approval type: " + type);
        }
    }

    /**
     * Update requesting status for each collected approval type.
     * @param connUMDH Connection to UMDH DB.
     * @throws SQLException - SQL Exception
     */
    public void updateRequestingService(Connection connUMDH, int task_id, int attemptNo, int step) throws SQLException {
    	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
       		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
       		 "Updating Requesting service"+","+ 
       		 ""+","+ 
       		 "0"+","+ 
       		 "0"+","+ 
       		 "0");
        // Iterates the map filled by getApprovalRequests; HashMap order is not specified, so no
        // approval type may depend on another being updated first. Keys with no case here, such as
        // 0, are skipped.
        for (Map.Entry<Integer, List<Request>> entry : requestsMap.entrySet())
            switch (entry.getKey()) {
                // Types 1 and 2 first set the request status, then run the validated-record
                // statements; types 3 and 4 only set the status.
                case 1:
                    updateRequestingStatus(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_1, entry.getValue(), 1,task_id, attemptNo, step);
                    updateRqtStatusForValidatedRecord(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_VALIDATED_1, entry.getValue(), 1,task_id, attemptNo, step);
                    break;
                case 2:
                    updateRequestingStatus(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_2, entry.getValue(), 2, task_id, attemptNo, step);
                    updateRqtStatusForValidatedRecord(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_VALIDATED_2, entry.getValue(), 2, task_id, attemptNo, step);
                    break;
                case 3:
                    updateRequestingStatus(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_3, entry.getValue(), 3, task_id, attemptNo, step);
                    break;
                case 4:
                    updateRequestingStatus(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_4, entry.getValue(), 4,task_id, attemptNo, step);
                    break;
                // Type 5 runs only the validated-record statements and prints the collected
                // requests to standard output.
                case 5:
                    System.out.println("Case 5");
                    System.out.println(entry.getValue());
                    System.out.println("got the entry values");
                    updateRqtStatusForValidatedRecord(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_VALIDATED_5, entry.getValue(), 5,task_id, attemptNo, step);
                    break;
                // Type 6 runs two status statements over the same list, each request once per
                // statement, with identical parameters, since updateRequestingStatus builds them
                // from the request alone.
                case 6:
                    System.out.println("Case 6");
                    System.out.println(entry.getValue());
                	updateRequestingStatus(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_6, entry.getValue(), 6,task_id, attemptNo, step);
                    updateRequestingStatus(connUMDH, ConstantParams.UPDATE_REQUESTING_STATUS_6_1, entry.getValue(), 6,task_id, attemptNo, step);
                    break;
            }
        RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
           		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
           		 "Updating Requesting service"+","+ 
           		 ""+","+ 
           		 "1"+","+ 
           		 "0"+","+ 
           		 "0");
    }

    /**
     * Update status of validated records for approval types 1, 2 and 5.
     * @param connUMDH Connection to UMDH DB.
     * @throws SQLException - SQL Exception
     */
    private void updateRqtStatusForValidatedRecord(Connection connUMDH, List<String> sqls, List<Request> list, int type, int task_id, int attemptNo, int step) throws SQLException {

        try {
        	
        	 
        	// Every statement in sqls is executed for each qualifying request, one statement at a
        	// time: with two statements and three requests that is six updates, all of the first
        	// statement before any of the second.
        	for (String sql : sqls) {
        		
            	// The branch is chosen by the type argument; any type other than 1, 2 or 5
            	// executes nothing.
            	if (type == 1) {
                	// Type 1 updates only approved requests (status "A", case-insensitive),
                	// binding the approval reference id as the single parameter.
                	for(int ind=0; ind<list.size(); ind++) {
                		LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
                		Request req=list.get(ind);
                		if(req.getApprovalStatus().equalsIgnoreCase("A")) {
                			parmas.put(1, req.getApprovalRefId());
                			
                			 JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
                             		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",sql, parmas, 9300);
                		}
                	}
                } else if (type == 2) {
                	// Type 2 updates every request, binding 1 for approved and 9 for anything
                	// else, then the reference id; a declined request with reference 42 binds 9
                	// and 42.
                	for(int ind=0; ind<list.size(); ind++) {
                		LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
                		Request req=list.get(ind);
                		parmas.put(1, req.getApprovalStatus().equalsIgnoreCase("A") ? 1 : 9);
                		parmas.put(2, req.getApprovalRefId());
                		
                		 JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
		                		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",sql, parmas, 9300);
                	}
                } else if (type == 5) {
                	// Type 5 binds the upper-cased status, then the reference id, then the user
                	// id, for every request whatever its status.
                	for (int ind = 0; ind < list.size(); ind++) {
                		Request req = list.get(ind);
                		LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
                		parmas.put(1,req.getApprovalStatus().toUpperCase());
                		parmas.put(2,req.getApprovalRefId());
                		parmas.put(3,req.getUserId());
                		JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
                				RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",sql, parmas, 9300);
                	}
                }
            }
        } catch (Exception e) {
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Updating Requesting service"+","+ 
	        		 "UMDH DB Update"+","+ 
	        		 "0"+","+ 
	        		 "53551"+","+ 
	        		 "1");
        	 stackTrace = new StringWriter();
             e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error("Failed to update requesting service for approved request.\n" +
                    e.getMessage() + "\n" + stackTrace.toString());
            throw new SQLException("Failed to update requesting service for approved request.");
        }
    }

    /**
     * Update request status for the given approval type.
     * @param connUMDH Connection to UMDH DB.
     * @param sql SQL is depended from approval type.
     * @param list List contains all requests by approval type.
     * @param type Approval type.
     * @throws SQLException - SQL Exception
     */
    private void updateRequestingStatus(Connection connUMDH, String sql, List<Request> list, int type, int task_id, int attemptNo, int step) throws SQLException {
        try {

        	// The date is taken once per call, so every approval written in one call gets the same
        	// yyyy/MM/dd value.
        	DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        	LocalDate localDate = LocalDate.now();
        	for (int ind = 0; ind < list.size(); ind++) {
        		LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
        		Request req = list.get(ind);
        		// Branching uses the request's own type; it matches the type argument because the
        		// list comes from the requestsMap entry for that key.
        		int typeID = req.getApprovalType();
        		// First parameter for every type: 1 when the status is "A" ignoring case,
        		// otherwise 9.
        		parmas.put(1, req.getApprovalStatus().equalsIgnoreCase("A") ? 1 : 9);
        		// Type 1 example: an approved request with reference 7 binds 1, today's date
        		// string and 7; a declined one binds 9, null and 7.
        		if (typeID == 1) {
                	parmas.put(2, req.getApprovalStatus().equalsIgnoreCase("A") ? dtf.format(localDate) : null);
                	parmas.put(3, req.getApprovalRefId());
                	// For each approved type 1 or type 2 request, the trigger_4100 and task9300
                	// statements run without parameters before the main update, so n approved
                	// requests run each of them n times.
                	if (req.getApprovalStatus().equalsIgnoreCase("A")) {
                	      JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
                          		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",ConstantParams.trigger_4100, null, 9300);
                	      JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
	                          		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",ConstantParams.task9300, null, 9300);
                	}
                }
                else if (typeID == 2) {
                	// Type 2 binds 5 as the second value for approved requests and null otherwise,
                	// then the reference id.
                	parmas.put(2, req.getApprovalStatus().equalsIgnoreCase("A") ? 5 : null);
                	parmas.put(3, req.getApprovalRefId());

                		if (req.getApprovalStatus().equalsIgnoreCase("A")) {
                			  JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
                        		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",ConstantParams.trigger_4100, null, 9300);
                			  JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
	                        		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating Requesting service",ConstantParams.task9300, null, 9300);

                		}
                } else {
                	// All other types bind two values: the status code, then the reference id for
                	// type 3 or the user id for the rest.
                	parmas.put(2, typeID == 3 ? req.getApprovalRefId() : req.getUserId());
                }
                // The main update for this request; it is logged under the stage label "Getting
                // Column Ids".
                JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
                		RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Getting Column Ids",sql, parmas, 9300);
            }
        } catch (Exception e) {
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Updating Requesting service"+","+ 
	        		 "UMDH DB Update"+","+ 
	        		 "0"+","+ 
	        		 "53551"+","+ 
	        		 "1");
        	 stackTrace = new StringWriter();
             e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error("Failed to update requesting service for approval type: " + type +"\n"+
                    e.getMessage() + "\n" + stackTrace.toString());
            throw new SQLException("Failed to update requesting service for approval type: " + type);
        }
    }

    /**
     * Find requesters for approved and declined request.
     * @param connUMDH Connection to UMDH DB.
     * @return Map of requesters.
     * @throws SQLException - SQL Exception
     */
    public Map<Integer, Requester> getRequestersInfo(Connection connUMDH, int task_id, int attemptNo, int step) throws SQLException {
    	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
       		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
       		 "Finding requesters"+","+ 
       		 ""+","+ 
       		 "0"+","+ 
       		 "0"+","+ 
       		 "0");
        // Shared across all approval types and keyed by user id, so a user with requests of
        // several types ends up as one Requester holding all of them.
        Map<Integer, Requester> requestors = new HashMap<>();
        for (Map.Entry<Integer, List<Request>> entry : requestsMap.entrySet())
            switch (entry.getKey()) {
                case 1 -> getRequestersByApprovalType(connUMDH, requestors, ConstantParams.FIND_REQUESTER_1, entry.getValue(),task_id, attemptNo, step);
                case 2 -> getRequestersByApprovalType(connUMDH, requestors, ConstantParams.FIND_REQUESTER_2, entry.getValue(), task_id, attemptNo, step);
                case 3 -> getRequestersByApprovalType(connUMDH, requestors, ConstantParams.FIND_REQUESTER_3, entry.getValue(), task_id, attemptNo, step);
                case 4 -> getRequestersByApprovalType(connUMDH, requestors, ConstantParams.FIND_REQUESTER_4, entry.getValue(), task_id, attemptNo, step);
                // Keys 5 and 6, and any others including 0 for rows without a type, use the
                // FIND_REQUESTER_56 query.
                default -> getRequestersByApprovalType(connUMDH, requestors, ConstantParams.FIND_REQUESTER_56, entry.getValue(), task_id, attemptNo, step);
            }
        RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
          		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
          		 "Finding requesters"+","+ 
          		 ""+","+ 
          		 "1"+","+ 
          		 "0"+","+ 
          		 "0");
        // Empty when requestsMap is empty or no lookup returned a row.
        return requestors;
    }

    /**
     * Find and initialize requesters object.
     * @param connUMDH Connection to UMDH DB.
     * @param requestors Map of requesters.
     * @param sql SQL used for finding requesters.
     * @param list List contains all request by approval type.
     * @throws SQLException - SQL Exception
     */
    private void getRequestersByApprovalType(Connection connUMDH, Map<Integer, Requester> requestors, String sql, List<Request> list, int task_id, int attemptNo, int step) throws SQLException {
        try {

        	// One query per request, so a request reaches several requesters when its query
        	// returns several rows.
        	for (int ind = 0; ind < list.size(); ind++) {
        		LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
        		Request req = list.get(ind);
        		int typeID = req.getApprovalType();
        		// Types 1 to 3 look the requester up by approval reference id, all other types by
        		// user id.
        		parmas.put(1, typeID == 1 || typeID == 2 || typeID == 3 ?req.getApprovalRefId() : req.getUserId());
        		
        		 List<Map<String, Object>>	rs1 = JsonToMapConveter.getQueryResult(RequestingUpdateCommunication.jdbcLogger,
        				RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Finding requesters",
        				sql, parmas, 9300);
        		 for (Map<String, Object> rs : rs1) {
	                // The cast unboxes, so bdi_attrib_47 must be an Integer; a null gives key 0,
	                // and all such rows share one Requester.
	                Integer userId = rs.get("bdi_attrib_47") != null ? (int) rs.get("bdi_attrib_47") : 0;
	                String firstName = rs.get("bdi_attrib_50") != null ? rs.get("bdi_attrib_50").toString() : null;
	                String lastName = rs.get("bdi_attrib_51") != null ? rs.get("bdi_attrib_51").toString() : null;
	                String email = rs.get("bdi_attrib_52") != null ? rs.get("bdi_attrib_52").toString() : null;
	                String phone = rs.get("bdi_attrib_53") != null ? rs.get("bdi_attrib_53").toString() : null;
	                String organisation = rs.get("bdi_attrib_57") != null ? rs.get("bdi_attrib_57").toString() : null;
	                // A Requester is created only the first time its user id appears; names and
	                // contact details from later rows for the same id are ignored.
	                if (!requestors.containsKey(userId)) requestors.put(userId, new Requester(userId, firstName, lastName, email, phone, organisation));
	                // Only "A" and "D" statuses, ignoring case, are filed; a request with any
	                // other status still creates the Requester but joins neither list.
	                if (req.getApprovalStatus().equalsIgnoreCase("A"))
	                    requestors.get(userId).getRequestsApprovedList().add(req);
	                else if (req.getApprovalStatus().equalsIgnoreCase("D"))
	                    requestors.get(userId).getRequestsDeclinedList().add(req);
        		 }
        	}
        } catch (Exception e) {
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Finding requesters"+","+ 
	        		 "UMDH DB Access"+","+ 
	        		 "0"+","+ 
	        		 "53550"+","+ 
	        		 "1");
        	 stackTrace = new StringWriter();
             e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error("Failed to find requesters.\n" +
                    e.getMessage() + "\n" + stackTrace.toString());
            // Unlike the other finders, this exception message also carries the underlying error
            // text.
            throw new SQLException("Failed to find requesters.\n" +
                    e.getMessage());
        }
    }

    /**
     * Get email host info from metadata DB.
     * @param connUMDH Connection to UMDH DB(metadata).
     * @return Email host info.
     * @throws SQLException - SQL Exception
     */
    protected EmailHost getEmailHostInfo(Connection connUMDH, int task_id, int attemptNo, int step) throws SQLException {
    	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
        		 "Getting Email Host Info"+","+ 
        		 ""+","+ 
        		 "0"+","+ 
        		 "0"+","+ 
        		 "0");

		EmailHost host = null;
        try {
        	List<Map<String, Object>>	rs1 = JsonToMapConveter.getQueryResult(RequestingUpdateCommunication.jdbcLogger,
    				RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Getting Email Host Info",
    				ConstantParams.FIND_EMAIL_HOST, null, 9300);
        	// Only the first row is read; an empty result throws IndexOutOfBoundsException, which
        	// the catch turns into an SQLException.
        	String r1 = rs1.get(0).get("bdi_attrib_115") != null ? rs1.get(0).get("bdi_attrib_115").toString() : null;
            String r2 = rs1.get(0).get("bdi_attrib_116") != null ? rs1.get(0).get("bdi_attrib_116").toString() : null;
            String r3 = rs1.get(0).get("bdi_attrib_117") != null ? rs1.get(0).get("bdi_attrib_117").toString() : null;
            // bdi_attrib_115 and bdi_attrib_116 must both be present and are trimmed, while
            // bdi_attrib_117 goes through Decrypt.getDeciphered untrimmed; if either of the first
            // two is null, an EmailHost of three nulls is returned rather than an error.
            if (r1 != null && r2 != null) host = new EmailHost(r1.trim(), r2.trim(), Decrypt.getDeciphered(r3));
            else host = new EmailHost(null, null, null);
            // The completion record sits inside the try, so it is written only when the host was
            // built without an exception.
            RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
            		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
            		 "Getting Email Host Info"+","+ 
            		 ""+","+ 
            		 "1"+","+ 
            		 "0"+","+ 
            		 "0");
        } catch (Exception e) {
            RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Getting Email Host Info"+","+ 
	        		 "UMDH DB Access error"+","+ 
	        		 "0"+","+ 
	        		 "53550"+","+ 
	        		 "1");
            stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error(e.getMessage() + "\n" + stackTrace.toString());
            throw new SQLException("Getting Email Host Info: Failed to get email host info from metadata DB.");
        }
        // Never null when this line is reached: both branches above assign host, and failures
        // leave through the throw.
        return host;
    }

    /**
     * Update email revision status in MetaData DB.
     * @param connUMDH Connection to UMDH DB.
     * @param sql Sql to execute.
     * @param requesters Map of requesters.
     */
    public void updateLogStatus(Connection connUMDH, String sql, Map<Integer, Requester> requesters, int task_id, int attemptNo, int step) {
    	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
        		 ""+","+ 
        		 ""+","+ 
        		 "0"+","+ 
        		 "0"+","+ 
        		 "0");
        try {
            for (Requester requester : requesters.values()) {
                // Only requesters flagged for a review email are written; nothing in this class
                // sets that flag or the date read below.
                if (!requester.isRevEmail()) continue;
                // Approved and declined requests are written the same way: parameter 1 is the
                // requester's review email date, parameter 2 each request id.
                for (Request req : requester.getRequestsApprovedList()) {
                	LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
                	parmas.put(1, requester.getRevEmailDate());
                	
                	// bdi_attrib_422 may hold several ids separated by commas; blank pieces are
                	// skipped and the rest trimmed and parsed, so "12, 15,,20" runs the statement
                	// three times, with 12, 15 and 20.
                	for(String rid : req.getGovRqstId().split(",")) {
                		if( rid!=null && rid.trim().length()>0) {
	                		// Putting key 2 again replaces the previous id while keeping the date
	                		// under key 1, so one map serves every id of this request.
	                		parmas.put(2, Integer.parseInt(rid.trim()));
	                		
	                		 JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
		                     		 RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating requester status updated time", sql, parmas, 9300);	                		
	                	}
                	}
                }
                for (Request req : requester.getRequestsDeclinedList()) {
                	LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
                	parmas.put(1, requester.getRevEmailDate());
                	for(String rid : req.getGovRqstId().split(",")) {
                		if( rid!=null && rid.trim().length()>0) {
	                		parmas.put(2, Integer.parseInt(rid.trim()));
	                		 JsonToMapConveter.execUpdateSQL(RequestingUpdateCommunication.jdbcLogger,
			                		 RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Updating requester status updated time", sql, parmas, 9300);	                		
	                	}
                	}
                }
            }
            RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
           		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
           		 "Updating requester status updated time"+","+ 
           		 ""+","+ 
           		 "1"+","+ 
           		 "0"+","+ 
           		 "0");
        } catch (Exception e) {
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "Updating requester status updated time"+","+ 
	        		 "UMDH DB Update error"+","+ 
	        		 "0"+","+ 
	        		 "53551"+","+ 
	        		 "1");
        	 stackTrace = new StringWriter();
             e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error("Failed to update requester statue updated time.\n"+e.getMessage()+"\n" +stackTrace.toString());
        }
    }
    
    /**
     * Turns a date string shaped "Www, DD Mon YYYY hh:mm:ss GMT" into "YYYY-MM-DD" for
     * Date.valueOf; null or empty input returns null.
     */
    public static String getTime(String s){
    	if(s!=null && !s.isEmpty()) {
        String[] res=s.split(",");
        // The text after the first comma starts with a space, which is why the split below puts
        // the day at index 1 and the year at index 3.
        String res1=res[1];
        	// " GMT" is removed before " GM" so a full suffix goes in one step; a truncated " GM"
        	// suffix is removed as well.
        	res1=res1.replace(" GMT", "");
        res1=res1.replace(" GM", "");
        String month="";
        // Months are found by substring anywhere in the remaining text, checked in calendar order
        // with the first match winning; if none matches, month stays empty, the result looks like
        // "YYYY--DD" and Date.valueOf rejects it with IllegalArgumentException.
        if(res1.contains("Jan")) {
        	month="01";
        }
        else if(res1.contains("Feb")) {
        	month="02";
        }
        else if(res1.contains("Mar")) {
        	month="03";
        }
        else if(res1.contains("Apr")) {
        	month="04";
        }
        else if(res1.contains("May")) {
        	month="05";
        }
        else if(res1.contains("Jun")) {
        	month="06";
        }
        else if(res1.contains("Jul")) {
        	month="07";
        }
        else if(res1.contains("Aug")) {
        	month="08";
        }
        else if(res1.contains("Sep")) {
        	month="09";
        }
        else if(res1.contains("Oct")) {
        	month="10";
        }
        else if(res1.contains("Nov")) {
        	month="11";
        }
        else if(res1.contains("Dec")) {
        	month="12";
        }
        // Worked example: " DD Mon YYYY hh:mm:ss" splits on single spaces into "", "DD", "Mon",
        // "YYYY" and "hh:mm:ss", giving ans[3], month and ans[1] joined by dashes; a one-digit day
        // stays one digit, which Date.valueOf accepts.
        String[] ans=res1.split(" ");
        StringBuilder sb=new StringBuilder();
        sb.append(ans[3]);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(ans[1]);
        System.out.println("############  "+sb.toString());
        return sb.toString();
    	}
    	return null;
    }

    /**
     * Decides a user's access outcome from the user's status and the statuses of the user's roles,
     * returning an array of a code, the role ids, the role names and readable role statuses. Code
     * 1 means an "A" role wins, 2 a declined outcome, 3 user statuses 2, 3 and 99, and 0 anything
     * else. The connection passed in is always closed before returning.
     */
    static Object[] UserValidation(Connection conn,int task_id, int attemptNo, int step,int user_id) {

        RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
        		 "User Validation"+","+ 
        		 ""+","+ 
        		 "0"+","+ 
        		 "0"+","+ 
        		 "0");
        
        //Validation of user status and role statuses
        int user_status=0;

        try{

        	// Parameter 1 is the user id for both lookups; a fresh map is built for the second
        	// query.
        	LinkedHashMap<Integer, Object> parmas=new LinkedHashMap<Integer, Object>();
        	parmas.put(1, user_id);
        	
            List<Map<String, Object>>	rs1 = JsonToMapConveter.getQueryResult(RequestingUpdateCommunication.jdbcLogger,
    				RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Getting Email Host Info",
    				ConstantParams.fetch_user_status, parmas, 9300);
            

            // The status comes from the first row only; an empty result or a null bdi_attrib_58
            // throws, and the catch then leads to the default result of code 0 with null lists.
            user_status = (rs1.get(0).get("bdi_attrib_58") != null ? (Integer) rs1.get(0).get("bdi_attrib_58") : null).intValue();

            List<Integer> role_id = new ArrayList<>();
            List<String> role_name = new ArrayList<>();
            List<String> role_status = new ArrayList<>();
            List<String> renamed_role_status = new ArrayList<>();
            
        	parmas=new LinkedHashMap<Integer, Object>();
        	parmas.put(1, user_id);
        	
        	 rs1 = JsonToMapConveter.getQueryResult(RequestingUpdateCommunication.jdbcLogger,
    				RequestingUpdateCommunication.fileloger, task_id, attemptNo, step,"Getting Email Host Info",
    				ConstantParams.fetch_user_access, parmas, 9300);
        	// One row per role: the raw status goes to role_status and a readable label to
        	// renamed_role_status.
        	for (Map<String, Object> rs : rs1) {
                role_id.add(rs.get("bdi_attrib_10") != null ?  (Integer) rs.get("bdi_attrib_10") : null);
                role_name.add(rs.get("bdi_attrib_11") != null ? rs.get("bdi_attrib_11").toString() : null);
                role_status.add(rs.get("bdi_attrib_80") != null ? rs.get("bdi_attrib_80").toString() : null);
                switch (rs.get("bdi_attrib_80") != null ? rs.get("bdi_attrib_80").toString() : null) {
                    // Codes other than the five listed add no label, so renamed_role_status can be
                    // shorter than role_status and its entries need not line up with role_id by
                    // index.
                    case "A" -> renamed_role_status.add("Approved");
                    case "D" -> renamed_role_status.add("Declined");
                    case "G" -> renamed_role_status.add("Pending");
                    case "P" -> renamed_role_status.add("Governance Check");
                    case "99" -> renamed_role_status.add("Submitted");
                    default -> {
                    }
                }
            }

            // Status 1 with exactly one role: "A" gives 1, "D" gives 2, anything else 0.
            if (user_status == 1) {
                if(role_id.size()==1) {
                    if(role_status.contains("A")) {
                        return new Object[]{1, role_id,role_name,renamed_role_status};
                    } else if(role_status.contains("D")) {
                        return new Object[]{2, role_id, role_name,renamed_role_status};
                    } else {
                        return new Object[]{0, role_id, role_name,renamed_role_status};
                    }
                } else {
                    // With zero or several roles, every branch that sees "A" returns 1, so "A"
                    // wins; otherwise any "D" gives 2, and anything else 0. Examples: {A, D} gives
                    // 1, {D, G} gives 2, {G, P} gives 0, no roles gives 0.
                    Set <String> myset = role_status.stream().collect(Collectors.toSet());
                    if(myset.contains("A") && myset.contains("D") && myset.contains("G")) {
                        return new Object[]{1, role_id, role_name,renamed_role_status};
                    } else if((myset.contains("A") && myset.contains("G")) || (myset.contains("A") &&  myset.contains("D")) ) {
                        return new Object[]{1, role_id, role_name,renamed_role_status};    
                    } else if((myset.contains("D") && myset.contains("G"))) {
                        return new Object[]{2, role_id, role_name,renamed_role_status};
                    } else if(myset.contains("D")) {
                        return new Object[]{2, role_id, role_name,renamed_role_status};
                    } else if(myset.contains("A")) {
                        return new Object[]{1, role_id, role_name,renamed_role_status};
                    } else {
                        return new Object[]{0, role_id, role_name,renamed_role_status};
                    }
                }
            } else if (user_status == 9) {
                // Status 9 returns 2 whatever the roles.
                return new Object[]{2, role_id, role_name,renamed_role_status};
            } else if (user_status == 2 || user_status == 3 || user_status == 99) {
                // Statuses 2, 3 and 99 return 3; any other status falls through to the completion
                // record and the default result below.
                return new Object[]{3, role_id, role_name,renamed_role_status};
            }


            RequestingUpdateCommunication.jdbcLogger.info(Integer.toString(task_id)+","+ 
           		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
           		 "User Validation"+","+ 
           		 ""+","+ 
           		 "1"+","+ 
           		 "0"+","+ 
           		 "0");
        }
        catch(Exception e){
        	// Errors from either query, a cast or a missing status are logged here and swallowed;
        	// the method then returns the default result.
        	RequestingUpdateCommunication.jdbcLogger.info( Integer.toString(task_id)+","+ 
	        		 Integer.toString(attemptNo)+","+ Integer.toString(step)+","+
	        		 "User Validation"+","+ 
	        		 e.getMessage()+ 
	        		 "0"+","+ 
	        		 "53551"+","+ 
	        		 "1");
            stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            RequestingUpdateCommunication.fileloger.error(e.getMessage() + "\n" + stackTrace.toString());
        }
        finally {
		// Runs after every return above as well, so the caller's connection is always closed when
		// this method finishes; a failure to close is only logged.
		try {
			conn.close();
		} catch (SQLException ee) {
			RequestingUpdateCommunication.fileloger.error(ee.getLocalizedMessage());
		}
        }
        // Default result: code 0 with null lists, reached on any error or on a user status outside
        // 1, 2, 3, 9 and 99.
        return new Object[]{0, null, null,null};
    }
    
}
