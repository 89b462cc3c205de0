/*
 * Holds a server's IP address and port, and can be handed to a thread as a Runnable task.
 */
package br.com.prinevex.server;

public class Server implements Runnable {

	private String ipServer;
	private int portServer;
	
	
	public Server(String ipServer, int portServer) {
		this.ipServer = ipServer;
		this.portServer = portServer;
	}
	
	
	public boolean connect() {

		return true;
	}

	@Override
	public void run() {
		
	}
}
