package com.valletro.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The stand-in for the app's servers: the market-data server (start-up data, version, data links,
 * service map and list, market data under /data/, web pages under /web/) and the broker's trading
 * server (/trade/). Plain JDK HTTP server; every answer is computed from the data files in the
 * data directory and from the request.
 */
public final class StubServer {

	private StubServer() {
	}

	/** Starts the server on the port (0 = a free port) with the data files of dataDir. */
	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		MarketDataHandler market = new MarketDataHandler(dataDir);
		String[] marketPaths = { "/data/", "/web/", "/startup", "/version", "/datalink", "/servicemap",
				"/servicelist" };
		for (int i = 0; i < marketPaths.length; i++) {
			server.createContext(marketPaths[i], market);
		}
		server.createContext("/trade/", new BrokerHandler(dataDir));
		server.start();
		return server;
	}

	/** Arguments: [port (default 8765)] [data directory (default stubs/data)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		HttpServer server = start(port, dataDir);
		System.out.println("Stub server on http://localhost:" + server.getAddress().getPort() + "/ (data: "
				+ dataDir.getPath() + ")");
	}
}
