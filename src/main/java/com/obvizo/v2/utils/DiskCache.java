/*
 * Stores Serializable objects with Java serialization, one file per name, in a directory created
 * by the constructor. saveObject logs write errors and returns normally. getObject passes read
 * errors, such as a missing file, on to the caller.
 */
package com.obvizo.v2.utils;

import java.io.*;

public class DiskCache {

	private static final String TAG = DiskCache.class.getSimpleName();

	private File mDir;

	public DiskCache(String dir) {
		mDir = new File(dir);
		mDir.mkdirs();
	}

	public void saveObject(Serializable object, String name) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, name)))) {
			out.writeObject(object);
		} catch (IOException e) {
			GBLog.e(TAG, "Impossible to save " + name, e);
		}
	}

	public Object getObject(String name) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(mDir, name)))) {
			return in.readObject();
		}
	}
}
