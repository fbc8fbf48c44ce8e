/*
 * Holds one decided request as values fixed in the constructor. The email body reads its reference
 * id, approval type, decision date and comment, and a type of 5 or 6 on any of a requester's
 * requests makes the email add the user's access and role statuses.
 */
package main.nemesis_9300;

import java.sql.Date;

/**
 * A decided request: its approval entries of bdi_tbl_28 (ids and approvers comma-separated where several).
 */
public class Request {
    private final String govRqstId;
    private final String approverId;
    private final Integer userId;
    private final Integer approvalRefId;
    /**
     * Compared with 5 and 6 by unboxing, so a null type throws; the failure is caught per
     * requester and that requester gets no email.
     */
    private final Integer approvalType;
    private final String approverName;
    private final String approvalLevel;
    private final String approvalStatus;
    private final Date approvalDate;
    /**
     * When null, the request's email line ends after the date; otherwise it follows a colon.
     */
    private final String comment;

    public Request(String govRqstId, String approverId, Integer userId, Integer approvalRefId, Integer approvalType,
            String approverName, String approvalLevel, String approvalStatus, Date approvalDate, String comment) {
        this.govRqstId = govRqstId;
        this.approverId = approverId;
        this.userId = userId;
        this.approvalRefId = approvalRefId;
        this.approvalType = approvalType;
        this.approverName = approverName;
        this.approvalLevel = approvalLevel;
        this.approvalStatus = approvalStatus;
        this.approvalDate = approvalDate;
        this.comment = comment;
    }

    public String getGovRqstId() { return govRqstId; }

    public Integer getUserId() { return userId; }

    public Integer getApprovalRefId() { return approvalRefId; }

    public Integer getApprovalType() { return approvalType; }

    public String getApprovalStatus() { return approvalStatus; }

    public Date getApprovalDate() { return approvalDate; }

    public String getComment() { return comment; }
}
