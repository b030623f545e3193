package com.mirevik.hero.runningtask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes from /proc in the background and hands them to the listener.
 * Kernel threads, which have no command line, and processes that end while being read are left
 * out.
 */
public class AndroidAppProcessLoader extends AsyncTask<Void, Void, List<AndroidAppProcess>> {
	private final Listener listener;

	public AndroidAppProcessLoader(Context context, Listener listener) {
		this.listener = listener;
	}

	@Override
	protected List<AndroidAppProcess> doInBackground(Void... params) {
		List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
		File[] files = new File("/proc").listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().matches("\\d+")) {
				try {
					AndroidAppProcess process = new AndroidAppProcess(Integer.parseInt(file.getName()));
					if (!process.name.isEmpty()) {
						processes.add(process);
					}
				} catch (IOException e) {
					// the process ended while it was read
				}
			}
		}
		return processes;
	}

	@Override
	protected void onPostExecute(List<AndroidAppProcess> processes) {
		listener.onComplete(processes);
	}

	public interface Listener {
		void onComplete(List<AndroidAppProcess> processes);
	}
}
