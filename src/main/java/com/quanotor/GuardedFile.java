/*
 * A WaitingFileInputStream that lock() switches over for good, so that canProceed() reports false
 * from then on.
 */
package com.quanotor;

import com.lanvedor.util.WaitingFileInputStream;

import java.io.File;
import java.io.FileNotFoundException;

class GuardedFile extends WaitingFileInputStream {
    private boolean locked;

    public GuardedFile(File file) throws FileNotFoundException {
        super(file);
    }

    public void lock() {
        this.locked = true;
    }

    @Override
    public boolean canProceed() {
        return !this.locked;
    }
}
