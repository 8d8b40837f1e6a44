// Stands in for the database server's system catalog: the SYSTEM.SYS... tables, as views over H2's own catalog or as plain tables.
package dbmaker.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The catalog lives in the schema SYSTEM, which every connection has on its search path, so the
 * tools read it both as SYSTEM.SYSTABLE and as SYSTABLE. A table's owner is its H2 schema: each
 * user works in the schema of its own name.
 */
class SystemCatalog
{
    private static final String F = "\"" + SystemFunctions.class.getName() + ".";

    /** Tables and views of H2 that are not the users' own. */
    private static final String SYS = "('SYSTEM','INFORMATION_SCHEMA')";

    /** The table T of INFORMATION_SCHEMA.TABLES as a quoted name, as H2's functions take it. */
    private static final String QUOTED_NAME = "'\"' || REPLACE(T.TABLE_SCHEMA, '\"', '\"\"') || '\".\"' || REPLACE(T.TABLE_NAME, '\"', '\"\"') || '\"'";

    private static final String[] CATALOG = {
        "CREATE SCHEMA SYSTEM",
        "CREATE ALIAS SYSTEM.DWTOSTR FOR " + F + "dwToStr\"",
        "CREATE ALIAS SYSTEM.GETSYSINFO FOR " + F + "getSysInfo\"",
        "CREATE ALIAS SYSTEM.GETFILENAME FOR " + F + "getFileName\"",
        "CREATE ALIAS SYSTEM.GETSYSTEMOPTION FOR " + F + "getSystemOption\"",
        "CREATE ALIAS SYSTEM.SETSYSTEMOPTION FOR " + F + "setSystemOption\"",
        "CREATE ALIAS SYSTEM.SERVER_TYPE FOR " + F + "serverType\"",
        "CREATE ALIAS SYSTEM.SERVER_TYPE_CODE FOR " + F + "serverTypeCode\"",
        "CREATE ALIAS SYSTEM.INDEX_KEYS FOR " + F + "indexKeys\"",
        "CREATE ALIAS SYSTEM.FOREIGN_KEYS FOR " + F + "foreignKeys\"",
        "CREATE ALIAS SYSTEM.TASK_CREATE FOR " + F + "taskCreate\"",
        "CREATE ALIAS SYSTEM.TASK_ALTER FOR " + F + "taskAlter\"",
        "CREATE ALIAS SYSTEM.TASK_DROP FOR " + F + "taskDrop\"",
        "CREATE ALIAS SYSTEM.SCHEDULE_CREATE FOR " + F + "scheduleCreate\"",
        "CREATE ALIAS SYSTEM.SCHEDULE_ALTER FOR " + F + "scheduleAlter\"",
        "CREATE ALIAS SYSTEM.SCHEDULE_DROP FOR " + F + "scheduleDrop\"",
        "CREATE ALIAS SYSTEM.SCHEDULE_ENABLE FOR " + F + "scheduleEnable\"",
        "CREATE ALIAS SYSTEM.SCHEDULE_DISABLE FOR " + F + "scheduleDisable\"",
        "CREATE ALIAS SYSTEM.DEFTABLE FOR " + F + "defTable\"",
        "CREATE ALIAS SYSTEM.COPYTABLE FOR " + F + "copyTable\"",
        "CREATE ALIAS SYSTEM.OIDTOSTR FOR " + F + "oidToStr\"",
        "CREATE ALIAS SYSTEM.DBFILE_SIZE FOR " + F + "dbFileSize\"",
        "CREATE ALIAS SYSTEM.FORMAT_BYTES FOR " + F + "formatBytes\"",
        "CREATE ALIAS SYSTEM.GETCPUNUMBER FOR " + F + "getCpuNumber\"",
        "CREATE ALIAS SYSTEM.SETPRIORITY FOR " + F + "setPriority\"",
        "CREATE ALIAS SYSTEM.SETAFFINITY FOR " + F + "setAffinity\"",
        "CREATE ALIAS SYSTEM.GETEXTNAME FOR " + F + "getExtName\"",
        "CREATE ALIAS SYSTEM.VALUETOSTR FOR " + F + "valueToStr\"",
        "CREATE ALIAS SYSTEM.BLOBLEN FOR " + F + "blobLen\"",
        "CREATE ALIAS SYSTEM.OID_HEX FOR " + F + "oidHex\"",
        "CREATE ALIAS SYSTEM.OID_ROW FOR " + F + "oidRow\"",
        "CREATE ALIAS SYSTEM.TABLE_MODE FOR " + F + "tableMode\"",
        "CREATE ALIAS SYSTEM.UPDATE_STATISTICS FOR " + F + "updateStatistics\"",
        "CREATE ALIAS SYSTEM.SYSINFO_FIGURES FOR " + F + "sysInfoFigures\"",
        "CREATE ALIAS SYSTEM.SYSINFO_CLEAR FOR " + F + "sysInfoClear\"",
        "CREATE ALIAS SYSTEM.SESSION_COUNTS FOR " + F + "sessionCounts\"",

        "CREATE DOMAIN SYSTEM.\"LONG VARCHAR\" AS CLOB",
        "CREATE DOMAIN SYSTEM.\"LONG VARBINARY\" AS BLOB",
        "CREATE DOMAIN SYSTEM.\"FILE\" AS BLOB",
        "CREATE DOMAIN SYSTEM.JSONCOLS AS CLOB",

        // plain tables: what the server keeps and H2 has no counterpart for
        "CREATE TABLE SYSTEM.SYSINFO_KEPT(ID VARCHAR(4) PRIMARY KEY, INFO VARCHAR(64), \"VALUE\" VARCHAR(256))",
        // SYSINFO: the rows kept since the database was made and the figures of the moment, in the order
        // of their ids (the database panel reads FRAME_SIZE from the first row); the OFFSET keeps H2 from
        // looking the rows up one value of a condition at a time, which would order them by that value
        "CREATE VIEW SYSTEM.SYSINFO AS SELECT * FROM (SELECT ID, INFO, \"VALUE\" FROM SYSTEM.SYSINFO_KEPT"
            + " UNION ALL SELECT ID, INFO, \"VALUE\" FROM SYSTEM.SYSINFO_FIGURES()) T ORDER BY ID OFFSET 0 ROWS",
        "CREATE TABLE SYSTEM.SYSTABLEMODE(TABLE_OWNER VARCHAR(128), TABLE_NAME VARCHAR(128), LOCKMODE CHAR(1) DEFAULT 'R',"
            + " CACHEMODE CHAR(1) DEFAULT 'T', FILLFACTOR INT DEFAULT 100, UPD_STS_MODE INT DEFAULT 0, UPD_STS_SAMPLE INT DEFAULT 0,"
            + " UPD_STS_TIME BIGINT DEFAULT 0, PRIMARY KEY (TABLE_OWNER, TABLE_NAME))",
        "CREATE TABLE SYSTEM.SYSCONNECTION(CONNECTION_ID INT PRIMARY KEY, LOGIN_TIME TIMESTAMP(9) WITH TIME ZONE, PRIORITY_LEVEL INT,"
            + " AFFINITY_MASK VARCHAR(64))",
        "CREATE TABLE SYSTEM.SYSCONFIG(KEYWORD VARCHAR(64) PRIMARY KEY, \"VALUE\" VARCHAR(256))",
        "CREATE TABLE SYSTEM.SYSTABLESPACE(TS_NAME VARCHAR(128) PRIMARY KEY, TS_TYPE INT, NUM_FILES INT, NUM_PAGES INT,"
            + " NUM_FREE_PAGES INT, NUM_FRAMES INT, NUM_FREE_FRAMES INT, CREATE_TIME BIGINT, TS_OID VARBINARY(8))",
        "CREATE TABLE SYSTEM.SYSFILE(FILE_NAME VARCHAR(128) PRIMARY KEY, TS_NAME VARCHAR(128), FILE_TYPE INT, FILE_NPAGES INT,"
            + " FILE_FREEPAGES INT, CREATE_TIME BIGINT, FILE_OID VARBINARY(8))",
        "CREATE TABLE SYSTEM.SYSLOCK(TABLE_ID VARBINARY(8), LK_OBJECT_ID VARBINARY(8), LK_GRAN VARCHAR(16), LK_STATUS VARCHAR(16),"
            + " LK_CURRENT_MODE VARCHAR(16), LK_NEW_MODE VARCHAR(16), HOLD_LK_CONNECTION INT)",
        "CREATE TABLE SYSTEM.SYSPENDTRANX(XIDFORMAT INT, PREPAREDTIME VARCHAR(32), GLBTRANXID VARBINARY(140))",
        "CREATE TABLE SYSTEM.SYSTEXTINDEX(TABLE_OWNER VARCHAR(128), TABLE_NAME VARCHAR(128), TEXTINDEX_NAME VARCHAR(128), \"TYPE\" INT,"
            + " RESERVE2 VARBINARY(64), FACTOR1 INT, FACTOR2 INT, FACTOR3 INT, FACTOR4 INT, FACTOR5 INT, FACTOR6 INT)",
        "CREATE TABLE SYSTEM.SYSPUBLISH(REPLICATION_NAME VARCHAR(128), \"TYPE\" CHAR(1), TABLE_OWNER VARCHAR(128), TABLE_NAME VARCHAR(128),"
            + " PROJECT VARCHAR(1024), NUM_SUBSCRIBER INT)",
        "CREATE TABLE SYSTEM.SYSSUBSCRIBE(REPLICATION_NAME VARCHAR(128), BASE_TABLE_OWNER VARCHAR(128), BASE_TABLE_NAME VARCHAR(128),"
            + " DB_LINK VARCHAR(128), TABLE_OWNER VARCHAR(128), TABLE_NAME VARCHAR(128), PROJECT VARCHAR(1024), FLUSH INT, CLEAR INT)",
        "CREATE TABLE SYSTEM.SYSTRPDEST(SVRNAME VARCHAR(128), SVRTYPE VARCHAR(64), USER_NAME VARCHAR(128), STATUS VARCHAR(8), BEGTIME INT,"
            + " \"INTERVAL\" INT, RETRY INT, TIME_SLEEP INT, STOP_ON_ERR CHAR(1), NOCHECK INT, RESERVE1 INT)",
        "CREATE TABLE SYSTEM.SYSDBLINK(OWNER VARCHAR(128), DB_LINK VARCHAR(128), DBSVR VARCHAR(128), USER_NAME VARCHAR(128))",
        "CREATE TABLE SYSTEM.SYSTASK(TASK_OWNER VARCHAR(128), TASK_NAME VARCHAR(128), TASK_TYPE INT, ACTIONS VARCHAR(4096))",
        "CREATE TABLE SYSTEM.SYSSCHEDULE(SCHEDULE_OWNER VARCHAR(128), SCHEDULE_NAME VARCHAR(128), TASK_NAME VARCHAR(128),"
            + " START_TIME VARCHAR(32), END_TIME VARCHAR(32), STATUS INT, TIMETABLE VARCHAR(1024))",
        "CREATE TABLE SYSTEM.SYSPROCINFO(MODULENAME VARCHAR(128), PROC_OWNER VARCHAR(128), PROC_NAME VARCHAR(128), REMARKS VARCHAR(1024),"
            + " NUM_IN_PARAMS INT, NUM_OUT_PARAMS INT, SOURCE CLOB, SQLDEF CLOB)",
        "CREATE TABLE SYSTEM.SYSCMDINFO(MODULENAME VARCHAR(128), CMDOWNER VARCHAR(128), CMDNAME VARCHAR(128), NUM_PARM INT, STATUS INT,"
            + " CMDTYPE INT, STATEMENT CLOB)",
        "CREATE TABLE SYSTEM.SYSUSERFUNC(FUNC_NAME VARCHAR(128), RETURN_TYPE VARCHAR(64), NUM_OF_PARAMETER INT, PARAMETER VARCHAR(1024))",
        "CREATE TABLE SYSTEM.SYSJARFILE(JAR_OWNER VARCHAR(128), JAR_NAME VARCHAR(128), JARFILE_NAME VARCHAR(1024))",
        "CREATE TABLE SYSTEM.SYSDEPENDS(DEPEND_ID INT, DEPEND_OWNER VARCHAR(128), DEPEND_NAME VARCHAR(128))",
        "CREATE TABLE SYSTEM.SYSACL(USER_NAME VARCHAR(128), ACLORDER INT, ADDRESS VARCHAR(64), PRIVILEGE VARCHAR(16))",
        "CREATE TABLE SYSTEM.SYSAUTHEXE(GRANTEE VARCHAR(128), OWNER VARCHAR(128), OBJNAME VARCHAR(128), OBJTYPE VARCHAR(16))",
        "CREATE TABLE SYSTEM.SYSAUTHCOL(GRANTEE VARCHAR(128), TABLE_OWNER VARCHAR(128), TABLE_NAME VARCHAR(128), COLUMN_NAME VARCHAR(128),"
            + " INS INT, UPD INT, REF INT)",

        // views over H2's catalog
        "CREATE VIEW SYSTEM.SYSTABLE AS SELECT T.TABLE_SCHEMA AS TABLE_OWNER, T.TABLE_NAME,"
            + " CASE WHEN T.TABLE_SCHEMA IN " + SYS + " THEN 'SYSTEM TABLE'"
            + " WHEN T.TABLE_TYPE = 'VIEW' THEN 'VIEW' ELSE 'TABLE' END AS TABLE_TYPE,"
            + " CASE WHEN T.TABLE_SCHEMA IN " + SYS + " THEN 'SYSTABLESPACE' ELSE 'DEFTABLESPACE' END AS TS_NAME,"
            + " CAST(COALESCE(T.ROW_COUNT_ESTIMATE, 0) AS INT) AS NUM_ROW,"
            // a table's pages: the bytes H2 gives for it in pages of the database's size (SYSCONFIG's DB_PGSIZ, in KB)
            + " CASE WHEN T.TABLE_TYPE = 'BASE TABLE' THEN CAST(GREATEST(1, CEIL(DISK_SPACE_USED(" + QUOTED_NAME + ") / (1024.0 *"
            + " (SELECT CAST(C.\"VALUE\" AS INT) FROM SYSTEM.SYSCONFIG C WHERE C.KEYWORD = 'DB_PGSIZ')))) AS INT) ELSE 1 END AS NUM_PAGE,"
            + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES I WHERE I.TABLE_SCHEMA = T.TABLE_SCHEMA AND I.TABLE_NAME = T.TABLE_NAME) AS NUM_INDEX,"
            + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA = T.TABLE_SCHEMA AND C.TABLE_NAME = T.TABLE_NAME) AS NUM_COL,"
            + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.TRIGGERS R WHERE R.EVENT_OBJECT_SCHEMA = T.TABLE_SCHEMA AND R.EVENT_OBJECT_TABLE = T.TABLE_NAME) AS NUM_TRIG,"
            + " 0 AS NUM_TEXTINDEX, 0 AS NUM_PUBLICATION, 0 AS NUM_INDIRECT_ROW, 0 AS NUM_FRAME, 0 AS AVERAGE_LENGTH,"
            + " 0 AS CREATE_TIME, COALESCE(M.UPD_STS_TIME, 0) AS UPD_STS_TIME, COALESCE(M.UPD_STS_MODE, 0) AS UPD_STS_MODE,"
            + " COALESCE(M.UPD_STS_SAMPLE, 0) AS UPD_STS_SAMPLE,"
            + " COALESCE(M.LOCKMODE, 'R') AS LOCKMODE, COALESCE(M.CACHEMODE, 'T') AS CACHEMODE, COALESCE(M.FILLFACTOR, 100) AS FILLFACTOR,"
            + " CAST(NULL AS INT) AS SERIAL_START_NO,"
            + " (SELECT MAX(K.CHECK_CLAUSE) FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS TC JOIN INFORMATION_SCHEMA.CHECK_CONSTRAINTS K"
            + " ON K.CONSTRAINT_SCHEMA = TC.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = TC.CONSTRAINT_NAME"
            + " WHERE TC.TABLE_SCHEMA = T.TABLE_SCHEMA AND TC.TABLE_NAME = T.TABLE_NAME) AS CONSTR,"
            + " CAST(NULL AS VARBINARY(8)) AS TABLE_OID"
            + " FROM INFORMATION_SCHEMA.TABLES T LEFT JOIN SYSTEM.SYSTABLEMODE M ON M.TABLE_OWNER = T.TABLE_SCHEMA AND M.TABLE_NAME = T.TABLE_NAME"
            + " WHERE T.TABLE_SCHEMA <> 'INFORMATION_SCHEMA'",
        "CREATE VIEW SYSTEM.SYSCOLUMN AS SELECT C.TABLE_SCHEMA AS TABLE_OWNER, C.TABLE_NAME, C.COLUMN_NAME, C.ORDINAL_POSITION AS COLUMN_ORDER,"
            + " CASE WHEN C.DOMAIN_SCHEMA = 'SYSTEM' THEN C.DOMAIN_NAME"
            + " ELSE SYSTEM.SERVER_TYPE(COALESCE(C.DECLARED_DATA_TYPE, C.DATA_TYPE), C.IS_IDENTITY = 'YES') END AS TYPE_NAME,"
            + " SYSTEM.SERVER_TYPE_CODE(CASE WHEN C.DOMAIN_SCHEMA = 'SYSTEM' THEN C.DOMAIN_NAME"
            + " ELSE SYSTEM.SERVER_TYPE(COALESCE(C.DECLARED_DATA_TYPE, C.DATA_TYPE), C.IS_IDENTITY = 'YES') END) AS DATA_TYPE,"
            + " CAST(LEAST(COALESCE(C.CHARACTER_MAXIMUM_LENGTH, CASE WHEN C.NUMERIC_PRECISION_RADIX = 10 THEN C.NUMERIC_PRECISION END,"
            + " CASE C.DATA_TYPE WHEN 'SMALLINT' THEN 2 WHEN 'INTEGER' THEN 4 WHEN 'BIGINT' THEN 8 WHEN 'REAL' THEN 4"
            + " WHEN 'DOUBLE PRECISION' THEN 8 WHEN 'DATE' THEN 4 WHEN 'TIME' THEN 4 WHEN 'TIMESTAMP' THEN 8 ELSE 0 END), 2147483647) AS INT) AS LENGTH,"
            + " CAST(LEAST(COALESCE(CASE WHEN C.NUMERIC_PRECISION_RADIX = 10 THEN C.NUMERIC_PRECISION END, C.CHARACTER_MAXIMUM_LENGTH,"
            + " CASE C.DATA_TYPE WHEN 'SMALLINT' THEN 5 WHEN 'INTEGER' THEN 10 WHEN 'BIGINT' THEN 19 WHEN 'REAL' THEN 7"
            + " WHEN 'DOUBLE PRECISION' THEN 15 ELSE 0 END), 2147483647) AS INT) AS PRECISION,"
            + " COALESCE(C.NUMERIC_SCALE, 0) AS SCALE, CASE WHEN C.IS_NULLABLE = 'YES' THEN 1 ELSE 0 END AS NULLABLE,"
            + " CAST(NULL AS VARCHAR) AS CONSTR, COALESCE(C.COLUMN_DEFAULT, '') AS ASCII_DEF,"
            + " CASE WHEN C.COLUMN_DEFAULT IS NULL THEN -1 ELSE LENGTH(C.COLUMN_DEFAULT) END AS BIN_DEF_LEN,"
            + " CASE WHEN C.COLUMN_ON_UPDATE IS NULL THEN 0 ELSE 2 END AS RESERVE5,"
            + " CASE WHEN C.IS_VISIBLE THEN 1 ELSE 0 END AS RESERVE6, 0 AS RESERVE1,"
            // statistics: H2 keeps a column's selectivity (the percentage of distinct values)
            + " (SELECT CAST(ROUND(COALESCE(T.ROW_COUNT_ESTIMATE, 0) * C.SELECTIVITY / 100.0) AS BIGINT) FROM INFORMATION_SCHEMA.TABLES T"
            + " WHERE T.TABLE_SCHEMA = C.TABLE_SCHEMA AND T.TABLE_NAME = C.TABLE_NAME) AS DISTINCT_VALUE,"
            + " 0 AS AVERAGE_LENGTH, CAST(NULL AS VARBINARY) AS LOW_VALUE, CAST(NULL AS VARBINARY) AS HIGH_VALUE"
            + " FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA <> 'INFORMATION_SCHEMA'",
        "CREATE VIEW SYSTEM.SYSINDEX AS SELECT I.TABLE_SCHEMA AS TABLE_OWNER, I.TABLE_NAME, I.INDEX_NAME,"
            + " CASE WHEN I.INDEX_TYPE_NAME = 'PRIMARY KEY' THEN 3 WHEN I.INDEX_TYPE_NAME = 'UNIQUE INDEX' THEN 1"
            + " WHEN I.IS_GENERATED THEN 4 ELSE 0 END AS \"UNIQUE\","
            + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEX_COLUMNS X WHERE X.INDEX_SCHEMA = I.INDEX_SCHEMA AND X.INDEX_NAME = I.INDEX_NAME) AS NUM_COL,"
            + " SYSTEM.INDEX_KEYS(I.INDEX_SCHEMA, I.INDEX_NAME) AS RESERVE3,"
            + " CASE WHEN I.TABLE_SCHEMA IN " + SYS + " THEN 'SYSTABLESPACE' ELSE 'DEFTABLESPACE' END AS TS_NAME,"
            + " 1 AS NUM_PAGE, 1 AS NUM_LEVEL, 1 AS NUM_LEAF, 0 AS DIST_KEY, 0 AS NUM_PAGE_KEY, 0 AS CLSTR_COUNT, 0 AS CREATE_TIME"
            + " FROM INFORMATION_SCHEMA.INDEXES I WHERE I.TABLE_SCHEMA <> 'INFORMATION_SCHEMA'",
        "CREATE VIEW SYSTEM.SYSFOREIGNKEY AS SELECT R.CONSTRAINT_NAME AS FK_NAME, F.TABLE_SCHEMA AS FK_TBL_OWNER, F.TABLE_NAME AS FK_TBL_NAME,"
            + " SYSTEM.FOREIGN_KEYS(R.CONSTRAINT_SCHEMA, R.CONSTRAINT_NAME) AS FK_COL_ORDER,"
            + " P.TABLE_SCHEMA AS PK_TBL_OWNER, P.TABLE_NAME AS PK_TBL_NAME,"
            + " SYSTEM.FOREIGN_KEYS(R.UNIQUE_CONSTRAINT_SCHEMA, R.UNIQUE_CONSTRAINT_NAME) AS PK_COL_ORDER,"
            + " CASE R.UPDATE_RULE WHEN 'SET NULL' THEN 1 WHEN 'CASCADE' THEN 2 WHEN 'SET DEFAULT' THEN 3 ELSE 0 END AS UPD_ACT,"
            + " CASE R.DELETE_RULE WHEN 'SET NULL' THEN 1 WHEN 'CASCADE' THEN 2 WHEN 'SET DEFAULT' THEN 3 ELSE 0 END AS DEL_ACT"
            + " FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS F ON F.CONSTRAINT_SCHEMA = R.CONSTRAINT_SCHEMA AND F.CONSTRAINT_NAME = R.CONSTRAINT_NAME"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS P ON P.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA AND P.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME",
        "CREATE VIEW SYSTEM.SYSVIEWDATA AS SELECT V.TABLE_SCHEMA AS VIEW_OWNER, V.TABLE_NAME AS VIEW_NAME, V.VIEW_DEFINITION,"
            + " CASE WHEN V.STATUS = 'VALID' THEN 1 ELSE 0 END AS STATUS FROM INFORMATION_SCHEMA.VIEWS V"
            + " WHERE V.TABLE_SCHEMA NOT IN " + SYS,
        "CREATE VIEW SYSTEM.SYSTRIGGER AS SELECT R.EVENT_OBJECT_SCHEMA AS TBOWNER, R.EVENT_OBJECT_TABLE AS TBNAME, R.TRIGGER_NAME AS TRIGNAME,"
            + " R.EVENT_MANIPULATION AS TRIGEVENT, R.ACTION_TIMING AS TRIGTYPE, 1 AS STATUS, 1 AS \"MODE\", 0 AS RESERVE1,"
            + " R.JAVA_CLASS AS TRIGDEF FROM INFORMATION_SCHEMA.TRIGGERS R",
        "CREATE VIEW SYSTEM.SYSSYNONYM AS SELECT S.SYNONYM_SCHEMA AS SOWNER, S.SYNONYM_NAME AS SNAME, S.SYNONYM_FOR_SCHEMA AS TABLE_OWNER,"
            + " S.SYNONYM_FOR AS TABLE_NAME FROM INFORMATION_SCHEMA.SYNONYMS S",
        "CREATE VIEW SYSTEM.SYSDOMAIN AS SELECT D.DOMAIN_SCHEMA AS DOMAIN_OWNER, D.DOMAIN_NAME,"
            + " SYSTEM.SERVER_TYPE(COALESCE(D.DECLARED_DATA_TYPE, D.DATA_TYPE), FALSE) AS TYPE_NAME,"
            + " CAST(LEAST(COALESCE(D.CHARACTER_MAXIMUM_LENGTH, D.NUMERIC_PRECISION, 0), 2147483647) AS INT) AS DATA_LEN,"
            + " CAST(COALESCE(D.NUMERIC_PRECISION, 0) AS INT) AS PRECISION, COALESCE(D.NUMERIC_SCALE, 0) AS SCALE,"
            + " CAST(NULL AS VARCHAR) AS CONSTR, D.DOMAIN_DEFAULT AS ASCII_DEF, CASE WHEN D.DOMAIN_ON_UPDATE IS NULL THEN 0 ELSE 2 END AS RESERVE3"
            + " FROM INFORMATION_SCHEMA.DOMAINS D WHERE D.DOMAIN_SCHEMA <> 'SYSTEM'",
        "CREATE VIEW SYSTEM.SYSSCHEMA AS SELECT S.SCHEMA_NAME, S.SCHEMA_OWNER FROM INFORMATION_SCHEMA.SCHEMATA S",
        // users, groups (H2's roles) and their rights
        // an administrator of H2 is a SYSDBA (DBA 2); a user that owns a schema may create objects
        "CREATE VIEW SYSTEM.SYSAUTHUSER AS SELECT U.USER_NAME, CASE WHEN U.IS_ADMIN THEN 2 ELSE 0 END AS DBA,"
            + " CASE WHEN U.IS_ADMIN OR EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA S WHERE S.SCHEMA_OWNER = U.USER_NAME)"
            + " THEN 1 ELSE 0 END AS RESOURCE, 0 AS RESERVE FROM INFORMATION_SCHEMA.USERS U",
        "CREATE VIEW SYSTEM.SYSAUTHGROUP AS SELECT 'SYSADM' AS GROUP_OWNER, R.ROLE_NAME AS GROUP_NAME,"
            + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.RIGHTS G WHERE G.GRANTEDROLE = R.ROLE_NAME) AS NUM_MEMBERS"
            + " FROM INFORMATION_SCHEMA.ROLES R",
        "CREATE VIEW SYSTEM.SYSAUTHMEMBER AS SELECT G.GRANTEDROLE AS GROUP_NAME, G.GRANTEE AS MEMBER_NAME"
            + " FROM INFORMATION_SCHEMA.RIGHTS G WHERE G.GRANTEDROLE IS NOT NULL",
        "CREATE VIEW SYSTEM.SYSAUTHTABLE AS SELECT G.GRANTEE, G.TABLE_SCHEMA AS TABLE_OWNER, G.TABLE_NAME,"
            + " CASE WHEN G.RIGHTS LIKE '%SELECT%' THEN 1 ELSE 0 END AS SEL_ALL,"
            + " CASE WHEN G.RIGHTS LIKE '%DELETE%' THEN 1 ELSE 0 END AS DEL_ALL,"
            + " CASE WHEN G.RIGHTS LIKE '%INSERT%' THEN 1 ELSE 0 END AS INS_ALL,"
            + " CASE WHEN G.RIGHTS LIKE '%UPDATE%' THEN 1 ELSE 0 END AS UPD_ALL,"
            + " 0 AS ALT_ALL, 0 AS IDX_ALL, 0 AS REF_ALL, 0 AS INS, 0 AS UPD"
            + " FROM INFORMATION_SCHEMA.RIGHTS G WHERE G.GRANTEDROLE IS NULL AND COALESCE(G.TABLE_NAME, '') <> ''",
        // sessions
        // SETPRIORITY and SETAFFINITY are kept in SYSCONNECTION for the session that started then
        "CREATE VIEW SYSTEM.SYSUSER AS SELECT S.SESSION_ID AS CONNECTION_ID, S.USER_NAME, CAST(S.SESSION_START AS VARCHAR) AS LOGIN_TIME,"
            + " COALESCE(CAST(S.CLIENT_ADDR AS VARCHAR), '') AS LOGIN_IP_ADDR, COALESCE(CAST(S.CLIENT_ADDR AS VARCHAR), '') AS LOGIN_HOST,"
            + " COALESCE(S.EXECUTING_STATEMENT, '') AS SQL_CMD, COALESCE(CAST(S.EXECUTING_STATEMENT_START AS VARCHAR), '') AS TIME_OF_SQL_CMD,"
            + " COALESCE(N.NUM_SCAN, 0) AS NUM_SCAN, COALESCE(N.NUM_INSERT, 0) AS NUM_INSERT, COALESCE(N.NUM_UPDATE, 0) AS NUM_UPDATE,"
            + " COALESCE(N.NUM_DELETE, 0) AS NUM_DELETE, COALESCE(N.NUM_TRANX, 0) AS NUM_TRANX, 0 AS NUM_JBYTE_PER_TRAN, 0 AS FIRST_W_JNR_FN, 0 AS FIRST_W_JNR_BN,"
            + " 0 AS NUM_BYTE_JNR_DATA, 0 AS NUM_J_BLOCK_DURATN, COALESCE(P.AFFINITY_MASK, '0') AS AFFINITY_MASK,"
            + " COALESCE(P.PRIORITY_LEVEL, 0) AS PRIORITY_LEVEL, 0 AS CPU_USAGE, 0 AS NETEC, 0 AS NETZC, 0 AS TCPIP"
            + " FROM INFORMATION_SCHEMA.SESSIONS S LEFT JOIN SYSTEM.SYSCONNECTION P"
            + " ON P.CONNECTION_ID = S.SESSION_ID AND P.LOGIN_TIME = S.SESSION_START"
            + " LEFT JOIN SYSTEM.SESSION_COUNTS() N ON N.CONNECTION_ID = S.SESSION_ID",
        "CREATE VIEW SYSTEM.SYSCONINFO AS SELECT SESSION_ID() AS CONNECTION_ID, CAST(NULL AS VARCHAR(16)) AS LAST_OID",
        "CREATE VIEW SYSTEM.SYSWAIT AS SELECT S.SESSION_ID AS WAITING_CONNECTION, S.BLOCKER_ID AS WAITED_CONNECTION"
            + " FROM INFORMATION_SCHEMA.SESSIONS S WHERE S.BLOCKER_ID IS NOT NULL",

        "GRANT SELECT ON SCHEMA SYSTEM TO PUBLIC",
    };

    /**
     * Creates the catalog in a new database and fills the server's own tables; its language code
     * and page size are those of its section (DB_LCODE, DB_PGSIZ), else UTF-8 (10), as H2 keeps
     * text, and the tools' 8 KB.
     */
    static void create(Connection h2, String dbName) throws SQLException
    {
        Object lcode = JdbcOdbcDriver.section(dbName, 0x1000).get("DB_LCODE");
        int pageSize;
        try {
            pageSize = (Integer) Class.forName("zenvedex.JdmConfig").getMethod("getDBPageSize", String.class).invoke(null, dbName);
        } catch (ReflectiveOperationException e) {
            pageSize = 8192;
        }
        Statement s = h2.createStatement();
        try {
            for (String sql : CATALOG)
                s.execute(sql);
        } finally {
            s.close();
        }
        long now = System.currentTimeMillis() / 1000;
        String[][] info = {
            // FRAME_SIZE comes first: the database panel reads it from the first row of its query.
            { "0000", "FRAME_SIZE", "32768" },
            { "0001", "DB_PAGE_SIZE", String.valueOf(pageSize) },
            { "0002", "VERSION", "5.4" },
            { "0003", "FILE_VERSION", "5.4" },
            { "0004", "PRODUCT_INFO", "embedded H2 " + org.h2.engine.Constants.VERSION },
            { "0005", "BUILD_VERSION", org.h2.engine.Constants.VERSION },
            { "0006", "CREATE_DB_TIME", SystemFunctions.dwToStr(now) },
            { "0724", "TDE_STATUS", "OFF" },
        };
        insert(h2, "INSERT INTO SYSTEM.SYSINFO_KEPT VALUES (?, ?, ?)", info);
        String[][] config = {
            { "DB_LCODE", lcode == null || lcode.toString().trim().isEmpty() ? "10" : lcode.toString().trim() },
            { "DB_PGSIZ", String.valueOf(pageSize / 1024) },
            { "DB_BFRSZ", "32768" },
            { "DB_NAME", dbName },
        };
        insert(h2, "INSERT INTO SYSTEM.SYSCONFIG VALUES (?, ?)", config);
        String[][] spaces = {
            { "SYSTABLESPACE", "1" },
            { "DEFTABLESPACE", "0" },
            { "TMPTABLESPACE", "1" },
        };
        PreparedStatement ps = h2.prepareStatement("INSERT INTO SYSTEM.SYSTABLESPACE VALUES (?, ?, 1, 1, 0, 0, 0, ?, NULL)");
        try {
            for (String[] row : spaces) {
                ps.setString(1, row[0]);
                ps.setInt(2, Integer.parseInt(row[1]));
                ps.setLong(3, now);
                ps.executeUpdate();
            }
        } finally {
            ps.close();
        }
        ps = h2.prepareStatement("INSERT INTO SYSTEM.SYSFILE VALUES (?, 'DEFTABLESPACE', 1, 1, 0, ?, NULL)");
        try {
            ps.setString(1, dbName);
            ps.setLong(2, now);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    private static void insert(Connection h2, String sql, String[][] rows) throws SQLException
    {
        PreparedStatement ps = h2.prepareStatement(sql);
        try {
            for (String[] row : rows) {
                for (int i = 0; i < row.length; i++)
                    ps.setString(i + 1, row[i]);
                ps.executeUpdate();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Puts a new connection in its user's schema (made for it when the user may), with the
     * catalog on the search path.
     */
    static void open(Connection h2) throws SQLException
    {
        String user = h2.getMetaData().getUserName();
        Statement s = h2.createStatement();
        try {
            boolean exists = hasSchema(h2, user);
            if (!exists && isAdmin(h2, user)) {
                s.execute("CREATE SCHEMA " + quote(user) + " AUTHORIZATION " + quote(user));
                exists = true;
            }
            if (exists)
                s.execute("SET SCHEMA " + quote(user));
            s.execute("SET SCHEMA_SEARCH_PATH " + (exists ? quote(user) + ", " : "") + "SYSTEM, PUBLIC");
        } finally {
            s.close();
        }
    }

    private static boolean hasSchema(Connection h2, String name) throws SQLException
    {
        PreparedStatement ps = h2.prepareStatement("SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?");
        try {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next();
        } finally {
            ps.close();
        }
    }

    private static boolean isAdmin(Connection h2, String name) throws SQLException
    {
        PreparedStatement ps = h2.prepareStatement("SELECT IS_ADMIN FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?");
        try {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next() && rs.getBoolean(1);
        } finally {
            ps.close();
        }
    }

    static String quote(String name)
    {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
