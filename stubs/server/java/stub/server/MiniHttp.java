// Stands in for the web server in front of the app's servers: a small HTTP/1.1 listener on 127.0.0.1 that writes header names exactly as given (the client reads "Content-Range" by its exact name).
package stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request per connection: the reply carries Content-Length and "Connection: close". A body is
 * read by its Content-Length; "Expect: 100-continue" is answered.
 */
class MiniHttp implements Runnable {

	interface Handler {
		Response handle(Request request) throws Exception;
	}

	static class Request {
		String method;
		String path;
		String query = "";
		Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		byte[] body = new byte[0];

		String header(String name) {
			return headers.get(name);
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/**
		 * The raw value of a query parameter, null when absent.
		 */
		String param(String name) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name))
					return pair.substring(eq + 1);
			}
			return null;
		}
	}

	static class Response {
		int status;
		Map<String, String> headers = new LinkedHashMap<String, String>();
		byte[] body = new byte[0];

		Response(int status) {
			this.status = status;
		}

		static Response text(int status, String contentType, String text) {
			Response response = new Response(status);
			response.headers.put("Content-Type", contentType);
			response.body = text.getBytes(StandardCharsets.UTF_8);
			return response;
		}
	}

	private final ServerSocket socket;
	private final Handler handler;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	MiniHttp(Handler handler) throws IOException {
		this.handler = handler;
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "stand-in http");
		thread.setDaemon(true);
		thread.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	void stop() throws IOException {
		socket.close();
		pool.shutdownNow();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				pool.execute(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				});
			} catch (IOException e) {
				// the socket was closed by stop()
			}
		}
	}

	private void serve(Socket client) {
		try {
			client.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();

			Request request = new Request();
			String[] requestLine = readLine(in).split(" ");
			request.method = requestLine[0];
			String target = requestLine[1];
			int q = target.indexOf('?');
			request.path = q < 0 ? target : target.substring(0, q);
			if (q >= 0)
				request.query = target.substring(q + 1);
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				int colon = line.indexOf(':');
				request.headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			// Only a Content-Length body is read here, whereas an HTTP/1.1 server also accepts a
			// chunked request body (Transfer-Encoding: chunked); in this stub such a body stays
			// unread and the request reaches the handler with an empty body.
			if (request.header("Content-Length") != null) {
				request.body = new byte[Integer.parseInt(request.header("Content-Length"))];
				new DataInputStream(in).readFully(request.body);
			}

			Response response;
			try {
				response = handler.handle(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = Response.text(500, "text/plain", String.valueOf(e));
			}

			StringBuilder head = new StringBuilder();
			head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
			for (Map.Entry<String, String> header : response.headers.entrySet())
				head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
			head.append("Content-Length: ").append(response.body.length).append("\r\n");
			head.append("Connection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.write(response.body);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r')
				line.write(b);
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static String reason(int status) {
		switch (status) {
			case 200: return "OK";
			case 206: return "Partial Content";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 404: return "Not Found";
			// Any status not listed gets the reason phrase "Error" in this stub, so a 500 goes out
			// as "500 Error" rather than the standard "Internal Server Error".
			default: return "Error";
		}
	}
}
