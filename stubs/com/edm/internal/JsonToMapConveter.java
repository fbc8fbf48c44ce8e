/*
 * Stand-in for the maker's internal library (com.edm.internal), which no registry serves: runs the job's SQL
 * over JDBC against the database of the calling application's settings, nemesis_<appId>.properties in the
 * working directory (umdh.url, umdh.user, umdh.password). Errors are thrown to the caller.
 */
package com.edm.internal;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.Logger;

public class JsonToMapConveter {

    /** Runs a query; one map a row, keyed by column label, with the driver's values. */
    public static List<Map<String, Object>> getQueryResult(Logger jdbcLogger, Logger fileLogger, int taskId, int attemptNo, int step,
            String stepName, String sql, LinkedHashMap<Integer, Object> params, int appId) throws Exception {
        try (Connection conn = connect(appId); PreparedStatement ps = prepare(conn, sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int col = 1; col <= meta.getColumnCount(); col++) row.put(meta.getColumnLabel(col), rs.getObject(col));
                rows.add(row);
            }
            return rows;
        }
    }

    /** Runs an update; returns its count. */
    public static int execUpdateSQL(Logger jdbcLogger, Logger fileLogger, int taskId, int attemptNo, int step,
            String stepName, String sql, LinkedHashMap<Integer, Object> params, int appId) throws Exception {
        try (Connection conn = connect(appId); PreparedStatement ps = prepare(conn, sql, params)) {
            return ps.executeUpdate();
        }
    }

    private static Connection connect(int appId) throws Exception {
        Properties settings = new Properties();
        try (FileReader reader = new FileReader("nemesis_" + appId + ".properties")) {
            settings.load(reader);
        }
        return DriverManager.getConnection(settings.getProperty("umdh.url"), settings.getProperty("umdh.user"), settings.getProperty("umdh.password"));
    }

    private static PreparedStatement prepare(Connection conn, String sql, LinkedHashMap<Integer, Object> params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        if (params != null) for (Map.Entry<Integer, Object> param : params.entrySet()) ps.setObject(param.getKey(), param.getValue());
        return ps;
    }
}
