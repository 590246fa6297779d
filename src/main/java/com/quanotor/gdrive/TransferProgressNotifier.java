/*
 * Broadcasts backup and restore events to registered ProgressListener observers, such as the byte
 * progress that DriveTransferListener reports through notifyProgress. Because it extends
 * android.database.Observable, observers are added and removed with registerObserver and
 * unregisterObserver, which lock the same mObservers list that every notify method locks. Each
 * notify method forwards its arguments to one ProgressListener callback whose name often differs
 * from its own, walking observers in registration order. After each call it checks
 * GoogleDriveService.controlFlag, and a nonzero flag stops the walk after the first observer.
 */
package com.quanotor.gdrive;

import android.database.Observable;

import java.util.Iterator;

final class TransferProgressNotifier extends Observable {

    /**
     * Reached only through the package constructor below.
     */
    private TransferProgressNotifier() {

    }

    /**
     * The PurchaseNotifier argument is ignored; it only tells this constructor apart from the
     * private one.
     */
    TransferProgressNotifier(PurchaseNotifier purchaseNotifier) {
        this();
    }

    /**
     * Calls onState with the status on each observer.
     */
    public void notifyStatus(@RestoreStatusDef int status) {
        // The lock keeps other threads from registering or unregistering mid-walk; an observer
        // that changes the list from inside its own callback still makes the iterator throw
        // ConcurrentModificationException.
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            // The cast assumes every registered observer is a ProgressListener; any other kind
            // throws ClassCastException.
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onState(status);
                // Checked after the call, so with a nonzero flag only the first observer is told,
                // and with 0 all are; an empty list gives no calls at all.
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onResume, with the same lock and flag rule as notifyStatus.
     */
    public void notifyStart() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onResume();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onDeleted.
     */
    public void notifyTransfer(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onDeleted(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards three values to onTotal; DriveTransferListener passes transferred bytes, total
     * bytes and the service's extra value, in that order.
     */
    public void notifyProgress(long first, long second, long third) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onTotal(first, second, third);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the flag to onFinished.
     */
    public void notifyEnabled(boolean flag) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onFinished(flag);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the flag and both values to onResult, keeping their order.
     */
    public void notifyResult(boolean flag, long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onResult(flag, first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onSkipped.
     */
    public void notifyFinish() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onSkipped();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the status to onError.
     */
    public void notifyError(@RestoreStatusDef int status) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onError(status);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onVerified.
     */
    public void notifyDownloaded(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onVerified(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the flag to onCancelled.
     */
    public void notifyFlag(boolean flag) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onCancelled(flag);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onStop.
     */
    public void notifyPause() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onStop();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the flag to onChecked.
     */
    public void notifyToggle(boolean flag) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onChecked(flag);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the status to onProgressStep.
     */
    public void notifyNotice(@RestoreStatusDef int status) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onProgressStep(status);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onMedia.
     */
    public void notifyUploaded(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onMedia(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onComplete.
     */
    public void notifyComplete() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onComplete();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Calls onState like notifyStatus does, but its int carries no RestoreStatusDef annotation, so
     * lint does not check the value.
     */
    public void notifyMessage(int status) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onState(status);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onFailed.
     */
    public void notifyRestored(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onFailed(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onBegin.
     */
    public void notifyReset() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onBegin();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onDownloaded.
     */
    public void notifyBackup(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onDownloaded(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onIdle.
     */
    public void notifyWarning() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onIdle();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onBytes.
     */
    public void notifyInit(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onBytes(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards to onPause.
     */
    public void notifyStop() {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onPause();
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onRestored.
     */
    public void notifyQuota(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onRestored(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onBackingUp.
     */
    public void notifyDeleted(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onBackingUp(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onUploaded.
     */
    public void notifyCreated(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onUploaded(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onSent.
     */
    public void notifyMoved(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onSent(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onMerged.
     */
    public void notifyRenamed(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onMerged(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onIncoming.
     */
    public void notifyShared(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onIncoming(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onSized.
     */
    public void notifyLoaded(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onSized(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Forwards both values to onRestoring.
     */
    public void notifySynced(long first, long second) {
        synchronized (this.mObservers) {
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((ProgressListener) it.next()).onRestoring(first, second);
                if (GoogleDriveService.controlFlag != 0) {
                    return;
                }
            }
        }
    }
}
