/*
 * Compresses a list of image paths one at a time with Luban and reports once when all are done.
 * compress resets the shared state and starts the first path. Each Luban callback then records a
 * success or error, removes that path, and starts the next head of the list, until the list is
 * empty and onFinished fires. mCurrent marks the only callback still accepted, so callbacks from a
 * superseded run are ignored. The manager is a single shared instance, so results describe the
 * latest run only.
 */
package cn.talvozo.android.parent.app;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressMgr {

    /**
     * Paths that failed to compress, in the order they failed; cleared at the start of each run.
     */
    private List<String> mErrors = new ArrayList<>();
    private List<File> mSuccess = new ArrayList<>();
    /**
     * Maps each compressed output file back to the source path it came from, for getRawPhotoPath.
     */
    private Map<File, String> mSuccessFiles2RawPhotoPath = new HashMap<>();
    /**
     * Paths still waiting; the head is the one being compressed right now.
     */
    private List<String> mPhotos = new ArrayList<>();
    private ICompressMgrListener listener;
    private MyCompressImpl mCurrent;

    private CompressMgr() { }

    /**
     * Also continues the chain: each failed photo is recorded and compression moves on to the next
     * one instead of stopping.
     */
    private void addCompressError(String photo) {
        mErrors.add(photo);
        // Removes only the first equal path, so a path listed twice is compressed twice.
        mPhotos.remove(photo);
        if (mPhotos.isEmpty()) {
            if (listener != null) {
                listener.onFinished(this);
            }
            return;
        }
        // Luban's ignore threshold of 100 is applied to every file the same way as in compress.
        Luban.with(AbstractApp.getContext())
                .ignoreBy(100)
                .load(new File(mPhotos.get(0)))
                .setCompressListener(mCurrent = new MyCompressImpl(mPhotos.get(0), this)).launch();
    }

    private void addCompressOk(String photo, File file) {
        mSuccess.add(file);
        mPhotos.remove(photo);
        mSuccessFiles2RawPhotoPath.put(file, photo);
        if (mPhotos.isEmpty()) {
            if (listener != null) {
                listener.onFinished(this);
            }
            return;
        }
        Luban.with(AbstractApp.getContext())
                .ignoreBy(100)
                .load(new File(mPhotos.get(0)))
                .setCompressListener(mCurrent = new MyCompressImpl(mPhotos.get(0), this)).launch();

    }

    public List<String> getErrors() {
        return mErrors;
    }

    public List<File> getSuccess() {
        return mSuccess;
    }

    public String getRawPhotoPath(File file) {
        return mSuccessFiles2RawPhotoPath.get(file);
    }

    /**
     * Holder defers creating the instance until the first call, and class initialization makes
     * that creation thread-safe.
     */
    public static CompressMgr getInstance() {
        return Holder.INSTANCE;
    }

    public void compress(List<String> photos) {
        compress(photos, null);
    }

    public void compress(List<String> photos, ICompressMgrListener listener) {
        this.listener = listener;
        mCurrent = null;

        // photos must not be null. It is copied first, since a retry may pass getErrors(), which
        // is cleared below. An empty list returns below without ever calling onFinished.
        List<String> input = new ArrayList<>(photos);
        mPhotos.clear();
        mSuccess.clear();
        mErrors.clear();
        mSuccessFiles2RawPhotoPath.clear();

        // mPhotos now holds the input in order; compression always takes element 0 next.
        mPhotos.addAll(input);

        if (mPhotos == null || mPhotos.isEmpty()) {
            return;
        }

        Luban.with(AbstractApp.getContext())
                .ignoreBy(100)
                .load(new File(mPhotos.get(0)))
                .setCompressListener(mCurrent = new MyCompressImpl(mPhotos.get(0), this)).launch();
    }

    /**
     * Loaded only when getInstance first touches it, so the instance is created lazily without
     * locking.
     */
    private static class Holder {
        private static final CompressMgr INSTANCE = new CompressMgr();
    }

    //压缩监听
    public static class MyCompressImpl implements OnCompressListener {

        private String mPhoto;
        private CompressMgr mMgr;

        public MyCompressImpl(String photo, CompressMgr compressMgr) {
            this.mPhoto = photo;
            this.mMgr = compressMgr;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File file) {
            // Ignores a callback that is not for the latest started file, for example one left
            // over from a run that a new compress call replaced.
            if (mMgr.mCurrent != this) {
                return;
            }
            mMgr.addCompressOk(mPhoto, file);
        }

        @Override
        public void onError(Throwable e) {
            if (mMgr.mCurrent != this) {
                return;
            }
            mMgr.addCompressError(mPhoto);
        }
    }

    public interface ICompressMgrListener {
        void onFinished(CompressMgr mgr);
    }
}
