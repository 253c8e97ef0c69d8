/*
 * Stand-in for the platform's HRDBUtil: runs SQL with its parameters over JDBC, on the database
 * that the system property db.<route>.url names, by default an H2 database in memory.
 */
package kd.hr.hbp.common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import kd.bos.db.DBRoute;

public class HRDBUtil {

    public static Connection getConnection(DBRoute route) throws SQLException {
        String key = route.getRouteKey();
        return DriverManager.getConnection(System.getProperty("db." + key + ".url", "jdbc:h2:mem:" + key + ";DB_CLOSE_DELAY=-1"));
    }

    /**
     * Returns the number of rows that the statement changed.
     */
    public static int execute(DBRoute route, String sql, Object[] params) {
        try (Connection connection = getConnection(route); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
