/*
 * Sends a keep-alive through the service, then sleeps a minute, and repeats while the static
 * keepAliveRunning flag stays true; it blocks, so it needs a thread of its own.
 */
package com.valletro.enterprise;

/**
 * The task to send keep-alive packet to server.
 */
final class KeepAliveTask implements Runnable {
	
	final TradingService service;
	
	KeepAliveTask(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		// Send keep alive packet every minute
		while (TradingService.keepAliveRunning) {
			service.sendKeepAlive();
			// An interrupt only cuts the sleep short, and the loop ends only when the flag is
			// cleared.
			try {
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
