/*
 * Sends a file or a string as the body of a servlet response, setting content type, length and,
 * optionally, a download header. The file writers pass a fixed MIME type to writeFile, and the
 * string writers pass one to write. writeZip always forces the download header, and writeCsv uses
 * the Excel content type.
 */
package org.zaldenia.fwk.util;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class HttpResponseUtil {
    public static final String CONTENT_TYPE_TEXT = "text/plain";
    public static final String CONTENT_TYPE_EXCEL = "application/vnd.ms-excel";
    public static final String CONTENT_TYPE_ZIP = "application/zip";
    public static final String CONTENT_TYPE_PNG = "image/png";
    public static final String CONTENT_TYPE_XML = "application/xml";

    public static final String CONTENT_DISPOSITION = "Content-Disposition";
    /**
     * Template for the Content-Disposition header: #fileName is replaced by the literal name, so
     * file.txt gives attachment; filename="file.txt".
     */
    public static final String CONTENT_TO_DOWNLOAD = "attachment; filename=\"#fileName\"";

    public static void writeExcel(File file, HttpServletResponse response, Boolean download) throws IOException {
        writeFile(file, CONTENT_TYPE_EXCEL, response, download);
    }

    public static void writePng(File img, HttpServletResponse response, Boolean download) throws IOException {
        writeFile(img, CONTENT_TYPE_PNG, response, download);
    }
    
    public static void writeXml(File file, HttpServletResponse response, Boolean download) throws IOException {
        writeFile(file, CONTENT_TYPE_XML, response, download);
        
    }

    public static void writeZip(File file, HttpServletResponse response) throws IOException {
        writeFile(file, CONTENT_TYPE_ZIP, response, true);
    }

    /**
     * Headers and content length are set before the body is written, since they cannot change once
     * the response is committed. The buffer size comes from fis.available(), and the file is read
     * with a single read call.
     */
    private static void writeFile(File file, String contentType, HttpServletResponse response, Boolean download)
            throws IOException {
        FileInputStream fis = new FileInputStream(file);
        byte[] contentBytes = new byte[fis.available()];

        if (download) {
            response.setHeader(CONTENT_DISPOSITION, CONTENT_TO_DOWNLOAD.replace("#fileName", file.getName()));
        }
        response.setContentType(contentType);
        response.setContentLength(contentBytes.length);
        fis.read(contentBytes);
        fis.close();

        DataOutput output = new DataOutputStream(response.getOutputStream());
        output.write(contentBytes);
    }
    
    public static void writeCsv(String content, HttpServletResponse response, String fileName) throws IOException {
        write(content, CONTENT_TYPE_EXCEL, response, fileName);
    }
    
    public static void writeTxt(String content, HttpServletResponse response, String fileName) throws IOException {
        write(content, CONTENT_TYPE_TEXT, response, fileName);
    }
    
    /**
     * A null fileName omits the Content-Disposition header. The length is counted in UTF-8 bytes,
     * not chars, so "é" sends a length of 2.
     */
    public static void write(String content, String contentType, HttpServletResponse response, String fileName) throws IOException {
        if(fileName != null) response.setHeader(CONTENT_DISPOSITION, CONTENT_TO_DOWNLOAD.replace("#fileName", fileName));
        response.setContentType(contentType);
        byte[] contentBytes = content.getBytes("UTF-8");
        response.setContentLength(contentBytes.length);
        DataOutput output = new DataOutputStream(response.getOutputStream());
        output.write(contentBytes);
    }

}
