// Stand-in for the Livescribe smartpen, not its SDK: the penlet's internal storage, files in one folder.
package com.livescribe.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PenletStorage
{
    private final File folder;

    public PenletStorage(File folder) {
        this.folder = folder;
    }

    public OutputStream openOutputStream(String name, boolean append) throws IOException {
        folder.mkdirs();
        return new FileOutputStream(new File(folder, name), append);
    }

    public InputStream openInputStream(String name) throws IOException {
        return new FileInputStream(new File(folder, name));
    }

    public boolean delete(String name) {
        return new File(folder, name).delete();
    }
}
