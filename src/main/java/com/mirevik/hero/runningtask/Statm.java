package com.mirevik.hero.runningtask;

/**
 * The memory figures of /proc/PID/statm, counted in pages of 4 KiB.
 */
public class Statm {
	private static final long PAGE_SIZE = 4096;
	private final String[] fields;

	public Statm(String content) {
		fields = content.trim().split("\\s+");
	}

	/** The total program size in bytes. */
	public long getSize() {
		return Long.parseLong(fields[0]) * PAGE_SIZE;
	}
}
