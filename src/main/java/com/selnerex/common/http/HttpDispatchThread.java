/*
 * Worker thread that drains the HttpManager's shared queue: holding manager.lock, it polls a
 * message and drops its id from pendingMsgs, or waits on the lock while the queue is empty, then
 * runs the request outside the lock and reports onStart, onEnd and, when every attempt failed,
 * onError.
 */
package com.selnerex.common.http;

/**
 * 消息分发线程
 * 
 */
class HttpDispatchThread extends Thread {

	private HttpMsg currentMsg = null;

	final HttpManager manager;

	HttpDispatchThread(HttpManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		while (manager.running) {
			synchronized (manager.lock) {
				while (true) {
					if (!manager.queue.isEmpty()) {
						currentMsg = manager.queue.poll();
						manager.pendingMsgs.remove(currentMsg.getMsgId());
						break;
					} else {
						try {
							manager.lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (!manager.running)
						return;
				}
			}
			if (currentMsg.getListener() != null) {
				currentMsg.getListener().onStart();
			}
			boolean success = false;
			HttpException ex = null;
			// With maxRetries 2 this makes up to three attempts; each HttpException is kept in ex,
			// so onError receives the last one.
			for (int i = 0; i <= currentMsg.getMaxRetries(); ++i) {
				try {
					HttpManager.execute(currentMsg);
					success = true;
				} catch (HttpException e) {
					ex = e;
					continue;
				}
				break;
			}
			if (currentMsg.getListener() != null) {
				currentMsg.getListener().onEnd();
			}
			if (!success) {
				if (currentMsg.getListener() != null) {
					currentMsg.getListener().onError(ex);
				}
			}
			currentMsg = null;
		}
	}

}
