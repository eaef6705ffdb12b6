/*
 * Checks server certificate chains for the TLS context built by TlsSocketFactory, in two stages.
 * checkServerTrusted first requires some certificate in the chain to have a subject starting with
 * a fixed common-name prefix. It then passes the whole chain to the platform's default X509 trust
 * manager, and any CertificateException from that check propagates.
 */
package com.telmerex.ringvisit.tencent.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertificateVerifier implements X509TrustManager {
	final TlsSocketFactory owner;

	CertificateVerifier(TlsSocketFactory tlsSocketFactory) {
		owner = tlsSocketFactory;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		if (certificates == null) {
			throw new CertificateException(
					com.telmerex.ringvisit.tencent.common.ErrorMessages.getMessage("2001"));
		}

		boolean matched = false;
		// A match at any position in the chain counts, not only the leaf. The comma in the prefix
		// stops a longer common name that merely begins with the same text from matching.
		for (int i = 0; i < certificates.length; i++) {
			X509Certificate cert = certificates[i];
			String subject = cert.getSubjectDN().toString();
			if (subject.startsWith("CN=open.t.qq.com,")) {
				matched = true;
				break;
			}
		}

		if (!matched) {
			throw new CertificateException(
					com.telmerex.ringvisit.tencent.common.ErrorMessages.getMessage("2002"));
		}

		// The subject alone can be forged, so the chain must also be trusted by the platform
		defaultTrustManager().checkServerTrusted(certificates, authType);
	}

	/**
	 * A new default TrustManagerFactory is built on every call. The null KeyStore makes it use the
	 * platform's default trusted roots, and the first X509TrustManager it offers is returned.
	 */
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Setup failures are rethrown as CertificateException, so the caller sees a failed
			// certificate check.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
