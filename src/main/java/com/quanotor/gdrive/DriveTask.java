/*
 * Abstract loader with one load method; each subclass returns its own DriveFile or DriveFile array
 * from it as an untyped Object.
 */
package com.quanotor.gdrive;

abstract class DriveTask {
   public abstract Object load();
}
