/*
 * Android stopwatch: start() launches a Timer thread that posts a message to a main-thread
 * Handler, then waits on locker for the interval. The Handler derives gone, used and remaining and
 * hands them to the listener. pause() makes the thread wait with no timeout until resume()
 * notifies it, and cancel() wakes it so it returns.
 */
package com.beltetra.android.util;

import android.os.Handler;
import android.os.Message;

public class Stopwatch {
	private static final byte STATE_STOP = 0;
	private static final byte STATE_RUNNING = 1;
	private static final byte STATE_IDLE = 2;
	private byte state = STATE_STOP;
	private int interval = 1000;
	private long startstamp = 0;
	private long idlestamp = 0;

	/**
	 * remaining is checkpoint minus used, e.g. checkpoint 60000 and used 15000 give 45000; it
	 * turns negative once used passes checkpoint.
	 */
	private long idle = 0, used = 0, remaining = 0, gone = 0, checkpoint = 0;
	private Object locker = new Object();
	private boolean isRunning = true;

	public interface OnIntervalListener {
		void onInterval(long gone, long used, long idle, long remain);
	}

	public Stopwatch(int interval, long checkpoint) {
		this.interval = interval;
		this.checkpoint = checkpoint;
	}

	private OnIntervalListener listener = null;
	private Handler callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			gone = System.currentTimeMillis() - startstamp;
			used = gone - idle;
			remaining = checkpoint - used;
			synchronized (Stopwatch.this) {
				// A listener must be set before start(), since the first message arrives
				// immediately and listener is not checked for null.
				listener.onInterval(gone, used, idle, remaining);
			}

		}

	};

	public void setListener(OnIntervalListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Only a stopped stopwatch restarts; calls while running or paused do nothing.
		if (state == STATE_STOP) {
			idle = 0;
			idlestamp = 0;
			startstamp = System.currentTimeMillis();
			state = STATE_RUNNING;
			new Thread(new Timer()).start();
		}
	}

	public void cancel() {
		synchronized (locker) {
			state = STATE_STOP;
			locker.notify();
		}
	}

	public void pause() {
		synchronized (locker) {
			if (state == STATE_RUNNING) {
				idlestamp = System.currentTimeMillis();
				state = STATE_IDLE;
			}
		}
	}

	public void resume() {
		synchronized (locker) {
			if (state == STATE_IDLE) {
				// Adds the paused span to idle so used excludes it, e.g. pausing at 10000 and
				// resuming at 13000 adds 3000.
				idle += System.currentTimeMillis() - idlestamp;
				state = STATE_RUNNING;
				locker.notify();
			}
		}
	}

	public synchronized long gone() {
		return gone;
	}

	public synchronized long used() {
		return used;
	}

	public synchronized long remaining() {
		return remaining;
	}

	public synchronized long idle() {
		return idle;
	}

	public static String toMinuteStyle(long time) {
		StringBuffer buffer = new StringBuffer();
		long min = time / (60 * 1000);
		// 125000 gives min 2 and second 5, formatted "02:05"; minutes above 99 print in full.
		long second = (time - min * 60 * 1000) / 1000;
		if (min < 10)
			buffer.append("0");
		buffer.append(min).append(":");
		if (second < 10)
			buffer.append("0");
		buffer.append(second);
		return buffer.toString();
	}

	public void changeInterval(int interval) {
		this.interval = interval;
	}

	private class Timer implements Runnable {

		@Override
		public void run() {
			while (isRunning) {
				synchronized (locker) {
					if (state == STATE_RUNNING) {

						try {
							callback.sendEmptyMessage(0);
							// wait releases locker so pause, resume and cancel can enter; cancel's
							// notify cuts the wait short, while a pause is noticed after the
							// timeout.
							locker.wait(interval);
						} catch (InterruptedException e) {
						}
					} else if (state == STATE_IDLE) {
						try {
							locker.wait();
						} catch (InterruptedException e) {
						}
					} else if (state == STATE_STOP) {
						return;
					}
				}
			}
		}
	}
}
