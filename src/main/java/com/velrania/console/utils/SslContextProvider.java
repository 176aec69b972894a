package com.velrania.console.utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class provides the SSLContext used to create all connections
 * from the console to the master server providing SSL protection.
 *
 */
public class SslContextProvider
{
	private static String strCA =
	"-----BEGIN CERTIFICATE-----\n" +
	"MIICkTCCAfoCCQD1EbvTiqfVyDANBgkqhkiG9w0BAQUFADCBjDELMAkGA1UEBhMC\n" +
	"VVMxEDAOBgNVBAgTB0Zsb3JpZGExDjAMBgNVBAcTBVRhbXBhMRgwFgYDVQQKEw9O\n" +
	"dW1hcmEgU29mdHdhcmUxQTA/BgNVBAMTOE51bWFyYSBBdXRob3JpdHkgTGV2ZWwg\n" +
	"MyAtIE51bWFyYSBTb2Z0d2FyZSBUYW1wYSBGbG9yaWRhMB4XDTA5MTAwODEyNDMz\n" +
	"MloXDTM3MTAyMTEyNDMzMlowgYwxCzAJBgNVBAYTAlVTMRAwDgYDVQQIEwdGbG9y\n" +
	"aWRhMQ4wDAYDVQQHEwVUYW1wYTEYMBYGA1UEChMPTnVtYXJhIFNvZnR3YXJlMUEw\n" +
	"PwYDVQQDEzhOdW1hcmEgQXV0aG9yaXR5IExldmVsIDMgLSBOdW1hcmEgU29mdHdh\n" +
	"cmUgVGFtcGEgRmxvcmlkYTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA5Ydg\n" +
	"5rKWu6XDPxEPJpDmrlZWKXuWBgw25MKKE53Tl6b7cz3AKEtHDMjv20HXAO5NNLQ/\n" +
	"xE+lPmH7fdF6iC5VDDvaluaQjgqezK+Zn+fZDKOv2gC7laDCKBNHMOM9i3wgUgLd\n" +
	"cUqssTfprFKDvHayQCknWdJuALInRC4IiDXf5nMCAwEAATANBgkqhkiG9w0BAQUF\n" +
	"AAOBgQBvCzqyGrUwFuLaSVdfIFNqLlyYM6BA1sOFYYxSzbWBLUmiX9Pi45z3PTWf\n" +
	"3QuAjSzK0EzdgceZa33maAoGDlyPXGdM/6THbUp7tZ1XcfjxpiTa4WkTfEv1LtjO\n" +
	"YJ4QrMmO41YV3hkAq7mYBxgLI6SpcTSYnzG1D6lSrPJTOUbKaw==\n" +
	"-----END CERTIFICATE-----\n";

  private static String strLegacyCA =
	  "-----BEGIN CERTIFICATE-----\n" +
	  "MIICwTCCAioCCQDL2iW4zmX6JzANBgkqhkiG9w0BAQUFADCBpDELMAkGA1UEBhMC\n" +
	  "RlIxDTALBgNVBAgTBFBBQ0ExGTAXBgNVBAcTEFNvcGhpYSBBbnRpcG9saXMxGTAX\n" +
	  "BgNVBAoTEENyaXN0b24gU29mdHdhcmUxGjAYBgNVBAsTEUNyaXN0b24gUHJlY2lz\n" +
	  "aW9uMRMwEQYDVQQDEwpDcmlzdG9uIENBMR8wHQYJKoZIhvcNAQkBFhBpbmZvQGNy\n" +
	  "aXN0b24uY29tMB4XDTA2MDUxNTE0MzYzMVoXDTI2MDUxMDE0MzYzMVowgaQxCzAJ\n" +
	  "BgNVBAYTAkZSMQ0wCwYDVQQIEwRQQUNBMRkwFwYDVQQHExBTb3BoaWEgQW50aXBv\n" +
	  "bGlzMRkwFwYDVQQKExBDcmlzdG9uIFNvZnR3YXJlMRowGAYDVQQLExFDcmlzdG9u\n" +
	  "IFByZWNpc2lvbjETMBEGA1UEAxMKQ3Jpc3RvbiBDQTEfMB0GCSqGSIb3DQEJARYQ\n" +
	  "aW5mb0BjcmlzdG9uLmNvbTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAxCUR\n" +
	  "0k7VDWOEBr6rnmus3n1aQ2aIVpnQat22xdR5TKpyHkeFoqR3eVcYti79ci8jaLQy\n" +
	  "FN202Bm82J3E80RX6lhLZ6Huz2PXBd9rRfEYSlxeMil5Du8HjHDi6wY2mkwsb3z0\n" +
	  "ofHwBJKxQ5gfNy7PmFm90XiX5u2nmLjWGz+domcCAwEAATANBgkqhkiG9w0BAQUF\n" +
	  "AAOBgQA8f+9X3WLz1+9El3CVK1uenwtuQx6j6BxLHA9lWRt7qyqQV5hy6IOHuLPA\n" +
	  "X21xdO3M/1o9jbNhKFEE5MfoC5xywYGo4ZKswLibow1x/m11gDHavJUnBtoqWlvP\n" +
	  "n4ucA1AH5YIvv5zosbmJ3tCJ83pUbuCJWfnk/zi1mmrKelsZEQ==\n" +
	  "-----END CERTIFICATE-----\n";


    /**
     * Built once and reused by every later call. Changes to the certificate directories are not
     * seen until restart.
     */
    private static SSLContext theSslContext = null;

	/**
	 * This function is called to get the SSL context built from the
	 * trusted certificates and the console client certificate.
	 *
	 * @return The current SSL context.
	 */
    public static SSLContext GetSslContext()
    {
    	// Exceptions are printed, not thrown, so callers can get null back.
    	try {
			if (theSslContext == null)
			{
				// Console settings, may define the certificate directory
				Properties properties = new Properties();

				try {
					// The file name is appended directly to NAMPAppDataFolder, so that property
					// must end with a separator. A missing file is only logged.
					try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
						properties.load(pin);
					}
				} catch (Exception e) {
					System.out.println("File " + System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties not found !");
				}

				// ssl_pwd unlocks both the console PKCS12 file and its key; when unset, an empty
				// password is used.
				String sslPwd = System.getProperty("ssl_pwd");

				if (sslPwd == null)
					sslPwd = "";

				KeyStore keyStore = null;
				KeyStore trustStore = null;

				if (trustStore == null)
				{

					char[] passwd = "amp".toCharArray();

					// Loading from null creates an empty in-memory store. The two built-in CA
					// certificates go in before any read from disk.
					trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
					trustStore.load(null,passwd);

					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					trustStore.setCertificateEntry("amp",cf.generateCertificate(new ByteArrayInputStream(strCA.getBytes())));
 					trustStore.setCertificateEntry("legacy",cf.generateCertificate(new ByteArrayInputStream(strLegacyCA.getBytes())));

					// cert_dir is looked up in this order: system property, then the properties
					// file, then "certs/".
					String certDir = System.getProperty("cert_dir");

					// Use default if not on command line
					if (certDir == null)
					{
						try {
							certDir = properties.getProperty("cert_dir");

							if (certDir == null)
								certDir = "certs/";
						} catch (Exception e) {
							certDir = "certs/";
						}
					}

					// Ensure a trailing slash always exists
					if (!certDir.endsWith("/") && !certDir.endsWith("\\"))
						certDir += "/";

					// Read all files in the trusted sub-directory
					String[] strTrustedCerts = (new File(certDir + "trusted/")).list();
					int i;
					// list() gives null when the trusted directory is missing or unreadable; only
					// the built-in CAs are trusted then.
					if (strTrustedCerts != null)
					{
						// Loop through all files in the trusted sub-dir
						for (i = 0; i < strTrustedCerts.length; i++)
						{
							String strCertPath = certDir + "trusted/" + strTrustedCerts[i];
							System.out.println("Adding " + strCertPath + " to the list of trusted Certs");
							try (FileInputStream fin = new FileInputStream(strCertPath))
							{
								if (fin != null)
								{
									DataInputStream xfer = new DataInputStream(fin);
									if (xfer != null)
									{
										// available() is taken as the whole file length; the loop
										// below reads every concatenated certificate in the file.
										int iSize = xfer.available();
										byte[] strData = new byte[iSize];

										xfer.readFully(strData);

										ByteArrayInputStream bytes = null;
										bytes = new ByteArrayInputStream(strData);

										int iCert = 0;
										while (bytes.available() > 0)
										{
											Certificate cert = cf.generateCertificate(bytes);
											trustStore.setCertificateEntry("amp"+i+"_"+(iCert++),cert);
										}
									}
								}
							}
							catch (Exception e)
							{
								// A file that fails is logged and skipped. Certificates parsed
								// from it before the error stay in the store, and the remaining
								// files still load.
								System.out.println("Error: " + e.toString());
							}
						}
					}

					String[] strConsoleCerts = (new File(certDir + "console/")).list();

					if (strConsoleCerts != null)
					{
						// Use the first file in the console sub-dir that loads as a PKCS12 key store
						for (i = 0; i < strConsoleCerts.length; i++)
						{
							try
							{
								// The first file that loads as PKCS12 with ssl_pwd becomes the
								// client key store. File.list gives no guaranteed order.
								String strCertPath = certDir + "console/" + strConsoleCerts[i];
								System.out.println("Adding " + strCertPath + " as the Console client Cert");
								KeyStore ks = KeyStore.getInstance("PKCS12");
								try (FileInputStream input = new FileInputStream(strCertPath)) {
									ks.load(input, sslPwd.toCharArray());
								}

								// If we get here, we succeeded
								keyStore = ks;
								break;
							}
							catch (Exception e)
							{
								// Cleared so that, if every file fails, no key store is left over.
								keyStore = null;
								System.out.println("Error: " + e.toString());
							}
						}
					}
				}

				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
				trustManagerFactory.init(trustStore);
				TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

				KeyManager [] keyManagers = null;

				// Without a client key store the context has no key managers, so it presents no
				// client certificate.
				if (keyStore != null)
				{
					KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
					keyManagerFactory.init(keyStore, sslPwd.toCharArray());
					keyManagers = keyManagerFactory.getKeyManagers();
				}

				// Create the SSL context!
				theSslContext = SSLContext.getInstance("TLS", "SunJSSE");
				// A null SecureRandom lets the provider choose its default source.
				theSslContext.init(keyManagers, trustManagers, null);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}

        return theSslContext;
    }

    /***************************************************************
     *
     * Checks to see if communications from Console to Master are
     *  encrypted
     *
     * @return boolean True if SSL is requested
     */
    public static boolean
    IsConsoleSSL()
    {
        // Flags are read once and cached until InvalidateFlags; any value above 0 counts as SSL.
        ReadFlags();

        return (iConsoleSsl > 0);
    }

    /**************************************************************
     *
     * Invalidates the cached value of the properties
     *
     * @return None
     */
    public static void
    InvalidateFlags()
    {
        // Only forces ReadFlags to run again; the cached SSL context is not rebuilt.
        fFlagsRead = false;
    }

    /**************************************************************
     *
     * This private function reads in various console options from
     *  the ConsoleState file
     *
     *  OnCall: Called when an enquiry is made for console flags
     *
     * @return None
     */
    private static void
    ReadFlags()
    {
        // cmd_ssl overrides the file's "ssl" key, and an empty cmd_ssl falls back to the file. If
        // the file is missing or the number is bad, the error is logged and fFlagsRead stays
        // false, so the next call retries. iConsoleSsl then keeps its previous value, which starts
        // at 0 (no SSL).
        if (! fFlagsRead)
        {
            try
            {
                Properties properties = new Properties();

                try (FileInputStream fin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
					properties.load(fin);
				}

				String strSSL = System.getProperty("cmd_ssl");

				// Use default if not on command line
				if (strSSL == null || strSSL.length() == 0)
					strSSL = properties.getProperty("ssl");

				if (strSSL == null)
				{
                    // If NOT in the file, default to SSL
                    iConsoleSsl = 2;
				}
                else
                    iConsoleSsl = Integer.parseInt(strSSL);

                // We have done the first read in
                fFlagsRead = true;
            }
            catch (Exception e)
            {
                e.printStackTrace(System.out);
            }
        }
    }

    private static boolean fFlagsRead = false;
    private static int iConsoleSsl;

}
