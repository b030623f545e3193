package com.mirevik.hero.runningtask;

import java.io.File;
import java.io.IOException;

/**
 * A running process read from /proc/PID: its name is the command line's first part.
 */
public class AndroidAppProcess {
	public final int pid;
	public final String name;

	public AndroidAppProcess(int pid) throws IOException {
		this.pid = pid;
		this.name = Stat.read(new File("/proc/" + pid + "/cmdline")).split("\0")[0].trim();
	}

	/** The process name before any ':', so "com.example.app:remote" gives "com.example.app". */
	public String getPackageName() {
		return name.split(":")[0];
	}

	public Stat stat() throws IOException {
		return new Stat(Stat.read(new File("/proc/" + pid + "/stat")));
	}

	public Statm statm() throws IOException {
		return new Statm(Stat.read(new File("/proc/" + pid + "/statm")));
	}
}
