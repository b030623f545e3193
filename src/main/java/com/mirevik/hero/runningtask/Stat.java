package com.mirevik.hero.runningtask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The fields of /proc/PID/stat. The name in field 2 stands in parentheses and may itself hold
 * spaces and parentheses, so the fields are counted from the last ')'.
 */
public class Stat {
	private final String[] fields;

	public Stat(String content) {
		// fields[0] is field 3 (state), so field N is fields[N - 3].
		fields = content.substring(content.lastIndexOf(')') + 2).trim().split(" ");
	}

	/** Field 22: the time the process started after boot, in clock ticks. */
	public long starttime() {
		return Long.parseLong(fields[22 - 3]);
	}

	static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
