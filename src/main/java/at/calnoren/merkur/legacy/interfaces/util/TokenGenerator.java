package at.calnoren.merkur.legacy.interfaces.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * TokenGenerator
 * <p>
 * Generates authentification tokens which contain the current time (UTC)
 *
 **/
public class TokenGenerator
{
    private static final Random random = new SecureRandom();
    /**
     * SimpleDateFormat is not thread-safe, so formatDate locks on this shared instance. Every
     * constructor call sets its zone to UTC again.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("ddMMyyyyHHmm", new Locale("en_US_POSIX"));
    private static final String randomAlphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXZY0123456789";
    private static final String cipherAlgorithm = "AES/CBC/PKCS7Padding";
    private static final String secretKeyAlgorithm = "AES";

    public TokenGenerator()
    {
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Generates a 10 character long string
     *
     * @return salt
     */
    private String generateSalt()
    {
        // Ten characters from SecureRandom make each token's ciphertext differ, even for the same
        // minute.
        StringBuilder salt = new StringBuilder(10);

        for (int i = 0; i < 10; i++)
        {
            salt.append(randomAlphabet.charAt(random.nextInt(randomAlphabet.length())));
        }

        return salt.toString();
    }

    /**
     * Formats the UTC date as ddMMyyyyHHmm
     *
     * @param date
     * @return The formatted date
     */
    private String formatDate(Date date)
    {
        synchronized (dateFormatter)
        {
            return dateFormatter.format(date);
        }
    }

    /**
     * Get an authentication token, which is valid for the current time (UTC)
     *
     * @return auth token
     * @throws Exception
     */
    public String generateToken() throws Exception
    {
        // Only the Calendar's instant is used and it is formatted in UTC, so the default time zone
        // has no effect on the token.
        return generateToken(Calendar.getInstance());
    }

    /**
     * Generate a auth token which is valid for the given time (UTC)
     *
     * @param time
     * @return auth token
     * @throws Exception
     */
    private String generateToken(Calendar time) throws Exception
    {
        String salt = generateSalt();
        return generateToken(time, salt);
    }

    /**
     * Generate a auth token which is valid for the given time (UTC)
     *
     * @param time
     * @param salt
     * @return auth token
     * @throws Exception
     */
    private String generateToken(Calendar time, String salt) throws Exception
    {
        // The plaintext ends with the time at minute resolution as 12 digits in ddMMyyyyHHmm
        // order.
        String msg = salt + "/TOKEN_SECRET_PLACEHOLDER/" + formatDate(time.getTime());

        // get the bytes from the string value
        byte[] msgBytes = msg.getBytes();
        // retrieve the initialisation vector as byte array
        byte[] ivBytes = "REPLACE_WITH_IV_".getBytes();
        //retrieve the secret key as byte array
        byte[] secretKeyBytes = "REPLACE_WITH_KEY".getBytes();

        // get a cipher object
        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
        // AES needs a 16, 24 or 32 byte key and CBC a 16 byte IV, otherwise init throws. getBytes
        // uses the platform default charset.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKeyBytes, secretKeyAlgorithm), new IvParameterSpec(ivBytes));

        String result = Base64.encodeToString(cipher.doFinal(msgBytes), 0);

        // Line breaks are removed from the encoded output so the token is a single line.
        return result.replace("\n", "");
    }

    /**
     * Uses the same key and IV as generateToken(Calendar, String). The result still includes the
     * salt and the time. It throws on wrong block length or bad padding.
     */
    public String decryptMsg(byte[] cipherMsgBytes) throws Exception
    {

        // retrieve the initialisation vector as byte array
        byte[] ivBytes = "REPLACE_WITH_IV_".getBytes();
        //retrieve the secret key as byte array
        byte[] secretKeyBytes = "REPLACE_WITH_KEY".getBytes();

        // get a cipher object
        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKeyBytes, secretKeyAlgorithm), new IvParameterSpec(ivBytes));

        // decrypt the bytes
        byte[] decryptedBytes = cipher.doFinal(cipherMsgBytes);

        // return decrypted string
        String newMsg = new String(decryptedBytes, "UTF-8");

        return newMsg;
    }

    /**
     * General method for generating a token
     *
     * @param msg
     * @param pseudoKey
     * @param pseudoIV
     * @return authentification token
     * @throws Exception
     */
    public String generateToken(String msg, String pseudoKey, String pseudoIV) throws Exception
    {
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        String salt = generateSalt();
        // The salt is separated from the message by ':'.
        msg = salt + ":" + msg;

        // get the bytes from the string value
        byte[] msgBytes = msg.getBytes();
        // retrieve the initialisation vector as byte array
        byte[] ivBytes = pseudoIV.getBytes();
        //retrieve the secret key as byte array
        byte[] secretKeyBytes = pseudoKey.getBytes();

        // get a cipher object
        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
        // pseudoKey and pseudoIV must encode to a valid AES key length and a 16 byte IV, otherwise
        // init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKeyBytes, secretKeyAlgorithm), new IvParameterSpec(ivBytes));

        String result = Base64.encodeToString(cipher.doFinal(msgBytes), 0);

        return result.replace("\n", "");
    }
}
