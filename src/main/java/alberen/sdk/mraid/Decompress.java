/*
 * Extracts a zip archive into a target directory, then deletes the archive. The constructor
 * records both paths and creates the target directory. unzip streams each entry and skips any
 * entry whose resolved path falls outside the target. For each kept file it creates parent
 * directories and copies the bytes in 1024-byte chunks. The archive is deleted whether extraction
 * finishes or throws.
 */
package alberen.sdk.mraid;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private String _zipFile;
	private String _location;

	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		_dirChecker("");
	}

	/**
	 * Canonical paths collapse ".." and links, so with location /data/ad/ the entry ../x resolves
	 * to /data/x and is rejected. Adding a trailing separator to the prefix stops a sibling such
	 * as /data/adx from counting as inside.
	 */
	private boolean _isInsideLocation(String name) throws IOException {
		String base = new File(_location).getCanonicalPath();
		String target = new File(_location + name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if(!f.isDirectory()) {
			f.mkdirs();
		}
	}

	public void unzip() {
		FileInputStream fin = null;
		ZipInputStream zin = null;
		FileOutputStream fout = null;
		try  {
			fin = new FileInputStream(_zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze=null;
			while ((ze = zin.getNextEntry()) != null) {
				Log.i("Decompress", "mraidTest Unzipping " + _location + "/" + ze.getName());

				if(!_isInsideLocation(ze.getName())) {
					Log.e("Decompress", "Skipping entry outside target directory: " + ze.getName());
					zin.closeEntry();
					continue;
				}

				if(ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					byte[] buffer = new byte[1024];
					File parent = new File(_location + ze.getName()).getParentFile();
					if (parent != null && !parent.isDirectory()) {
						parent.mkdirs();
					}
					// The entry name is appended to the location by plain concatenation, with no
					// separator added.
					fout = new FileOutputStream(_location  + ze.getName());


					int residual = zin.read(buffer);
					while(residual > 0) {
						fout.write(buffer, 0, residual);
						residual = zin.read(buffer);
					}


					zin.closeEntry();
					fout.close();
					fout = null;
				}
			}
			zin.close();
			deleteFile();
		} catch(Exception e) {
			Log.e("Decompress", "unzip", e);
			deleteFile();
		} finally {
			// Runs on both paths; fout is non-null here only if copying an entry failed partway.
			_closeQuietly(fout);
			_closeQuietly(zin);
			_closeQuietly(fin);
		}

	}

	private static void _closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void deleteFile()
	{
		File f = new File(_zipFile);
		if (f.exists()) {
			f.delete();
			Log.i("", "File Deleted: " + _zipFile);
		}
	}
}
