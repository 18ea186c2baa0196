package remote;

import com.google.android.gms.internal.measurement.YWkUd;

/**
 * Base of the callbacks that receive upload batches.
 */
public abstract class UploadBatchesCallback implements YWkUd {
}
