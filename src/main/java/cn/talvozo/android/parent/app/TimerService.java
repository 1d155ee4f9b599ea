/*
 * Keeps an app clock that starts from a date handed to updateDate and moves forward by counting
 * one-second ticks on a background HandlerThread. getDate adds the tick count to that base, so
 * callers read base plus elapsed seconds. The single instance is created lazily through the holder
 * class, and the volatile fields are written on the handler thread and read by callers.
 */
package cn.talvozo.android.parent.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimerService implements Handler.Callback {

    private static final int MSG_RESET = 4096;
    private static final int MSG_TICK = 4097;

    private volatile int mTick;
    private volatile Date mDate;
    private volatile boolean mQuit;
    private Handler mHandler;
    private HandlerThread mThread;

    private TimerService(){
        init();
    }

    private void init(){
        mDate = new Date();
        mThread = new HandlerThread("TimerService");
        // Daemon, so this thread does not by itself keep the JVM from exiting.
        mThread.setDaemon(true);
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), this);
        mQuit = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg==null){
            return false;
        }

        switch (msg.what){
            case MSG_RESET:
                mTick = 0;
                mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                return true;

            case MSG_TICK:
                // Each tick schedules the next, so counting goes on until updateDate removes the
                // messages or stop ends the looper.
                mTick+=1;
                mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                return true;

            default:
                return false;
        }
    }

    private static class Holder {
        private static final TimerService INSTANCE = new TimerService();
    }

    public static TimerService getInstance() {
        return TimerService.Holder.INSTANCE;
    }

    public Date getDate(){
        Calendar calendar = Calendar.getInstance(Locale.US);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);
        Date date = mDate;
        // A null base from updateDate(null) returns the current time. Example: base 10:00:00 with
        // mTick 90 gives 10:01:30.
        if(date!=null){
            calendar.setTime(date);
            int tick = mTick;
            if(tick>0){
                calendar.add(Calendar.SECOND, tick);
            }
        }
        return calendar.getTime();
    }

    public void updateDate(Date date){
        mHandler.removeMessages(MSG_RESET);
        mHandler.removeMessages(MSG_TICK);
        // After stop() the thread has quit, so a new thread and handler are built before any
        // message is sent.
        if(mQuit || !mThread.isAlive() || mThread.isInterrupted()){
            init();
        }
        // Set after any rebuild, since init() starts from the current time. The old ticks go
        // first, so no reader sees the new base with them.
        mTick = 0;
        mDate = date;
        mHandler.sendEmptyMessage(MSG_RESET);
    }

    public void stop(){
        mQuit = true;
        mThread.quit();
        mTick = 0;
    }
}
