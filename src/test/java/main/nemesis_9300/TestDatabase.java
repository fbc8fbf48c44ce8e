package main.nemesis_9300;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The database that db/start.sh prepared, reached through the settings. */
class TestDatabase {

    /** Creates the tables of schema.sql anew and inserts the test rows of requests.sql. */
    static void reset() throws Exception {
        // Both scripts go as one multi-statement string, which relies on allowMultiQueries being
        // set in connect.
        execute(Files.readString(Path.of("src/main/resources/schema.sql")) + Files.readString(Path.of("src/test/resources/requests.sql")));
    }

    static void execute(String sql) throws Exception {
        try (Connection conn = connect(); Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    /** The rows of a query, columns joined by ':' and rows by ';'. */
    static String query(String sql) throws Exception {
        try (Connection conn = connect(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            List<String> rows = new ArrayList<>();
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                // A null column shows as "null" through String.valueOf, and the expected strings
                // rely on this.
                for (int col = 1; col <= rs.getMetaData().getColumnCount(); col++) row.add(String.valueOf(rs.getObject(col)));
                rows.add(String.join(":", row));
            }
            // A query that returns no rows gives an empty string.
            return String.join(";", rows);
        }
    }

    static Connection connect() throws Exception {
        Properties settings = RequestingUpdateCommunication.settings();
        // umdh.url must carry no query string of its own, because one is appended here.
        return DriverManager.getConnection(settings.getProperty("umdh.url") + "?allowMultiQueries=true",
                settings.getProperty("umdh.user"), settings.getProperty("umdh.password"));
    }
}
