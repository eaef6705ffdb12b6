/*
 * Supplies TLS sockets to Apache HttpClient's connection scheme. Every socket comes from one
 * SSLContext, built on first use, whose only trust manager is CertificateVerifier. connectSocket
 * reuses the socket passed in or creates one, binds it locally if asked, connects with the
 * timeouts from the parameters, and returns it. createSocket with a Socket argument layers TLS
 * over an existing connection. All instances compare equal.
 */
package com.telmerex.ringvisit.tencent.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext;

	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		InetSocketAddress remoteAddr = new InetSocketAddress(host, port), 
						  localAddr = null;
		
		SSLSocket sslSocket = null;
        if(socket != null) {
			// A socket passed in must be an SSLSocket, such as one from createSocket(), or the
			// cast throws ClassCastException.
			sslSocket = (SSLSocket)socket;
		} else {
			sslSocket = (SSLSocket)createSocket();
		}
        
        if(localAddress != null || localPort > 0) {
            // A negative local port is clamped to 0 so the system picks one. For example, a null
            // address with port 8080 binds the wildcard address on 8080.
            int absPort = localPort;
            if(absPort < 0)
                absPort = 0;
            
            localAddr = new InetSocketAddress(localAddress, absPort);
            sslSocket.bind(localAddr);
        }
        
        // A connect timeout of 0 waits indefinitely. The read timeout is set only after the
        // connection is made.
        sslSocket.connect(remoteAddr, connTimeout);
        sslSocket.setSoTimeout(soTimeout);
        
        return sslSocket;
	}

	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	private SSLContext getSslContext() throws IOException {
		// The context is created on first use and then reused for every later socket.
		if (sslContext == null) {
			sslContext = createSslContext();
		}

		return sslContext;
	}

	private SSLContext createSslContext() throws IOException {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null,
					new TrustManager[] { new CertificateVerifier(this) }, null);
			return ctx;
		} catch (Exception e) {
			// Only the message of the setup failure is carried into the IOException.
			throw new IOException(e.getMessage());
		}
	}

	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return getSslContext().getSocketFactory().createSocket(socket, host,
				port, autoClose);
	}

	public boolean isSecure(Socket socket) {
		return true;
	}

	public boolean equals(Object o) {
		// Any two instances are equal, which is consistent with the class-based hashCode.
		return o != null && o.getClass().equals(TlsSocketFactory.class);
	}

	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}
}
