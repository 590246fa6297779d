// Stand-in for the native sqlite3 shell that the app loads to dump a damaged database to SQL text and rebuild it
// from that text (DatabaseBackup's repair). No native library is here: both report failure, so the repair is skipped.
package com.quanotor;

final class SqliteShell {
	static int dump(String databasePath, String sqlPath) {
		return -1;
	}

	static int restore(String databasePath, String sqlPath) {
		return -1;
	}
}
