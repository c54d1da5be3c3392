/*
 * Reads text from files and streams, and manages voice files kept in an AA_VOICE folder on
 * external storage. A voice download starts in downloadVoiceFile, which sends the request
 * asynchronously and gets or creates the target file with getVoiceFile. It then copies the
 * response body on a new thread through writeResponseToFile, which reports progress and failure to
 * a DownloadListener. voiceFileExists, deleteVoiceFile and clearVoiceFiles check for or remove
 * files in that folder.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ToastUtils;

public class FileUtils {

    /**
     * Returns null when the path is missing or is a directory; otherwise the whole file is read as
     * text through readStream, which closes the stream.
     */
    public static String readFile(File file) throws IOException {
        if (!file.exists() || !file.isFile())
            return null;
        return readStream(new FileInputStream(file));
    }

    public static String readStream(InputStream is) throws IOException {
        if (is == null)
            return null;
        StringBuilder bob = new StringBuilder();
        String line;
        // With no charset given, InputStreamReader decodes with the platform default charset.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
        // readLine strips line endings and they are not added back, so "a\nb" comes back as "ab".
        while ((line = bReader.readLine()) != null) {
            bob.append(line);
        }
        bReader.close();
        return bob.toString();
    }

    public static String readBytes(InputStream is) throws IOException {
        if (is == null)
            return null;
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();
        // Decodes as UTF-8, while readStream uses the platform default.
        return new String(buffer, "UTF-8");
    }

    public static void saveToExternal(final Context context, final String folder, final String fileName, final String data) throws IOException {
        if (!isExternalStorageMounted())
            return;
    }

    /**
     * Removes one file from a folder under external storage; it does nothing when storage is not
     * mounted or when the folder or file is absent.
     */
    public static void deleteVoiceFile(String dirName, String fileName) {
        if (!isExternalStorageMounted())
            return;
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard, dirName);
        if (dir.exists()) {
            File f = new File(dir, fileName);
            if (f.exists())
                f.delete();
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the named file inside AA_VOICE, creating the folder and an empty file when needed,
     * and null when either cannot be created. An existing file is returned as it is, and the
     * FileOutputStream in writeResponseToFile truncates it before writing.
     */
    public static File getVoiceFile(String filename) {
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard, "AA_VOICE");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        File f = new File(dir, filename);
        if (!f.exists()) {
            try {
                if (!f.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    // 根据文件名判断文件是否存在
    public static boolean voiceFileExists(String filename) {
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard, "AA_VOICE");
        if (!dir.exists()) {
            return false;
        }
        // listFiles gives null when the folder can't be listed, which counts as not found; names
        // must match exactly, case included.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File f : files) {
            if (f.getName().equals(filename)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocking copy of the response body into file; downloadVoiceFile calls it on a worker thread.
     */
    public static void writeResponseToFile(Response<ResponseBody> response, File file, DownloadListener listener) {
        InputStream is = null;
        OutputStream os = null;

        // The listener gets progress on the calling thread after every chunk of at most 1024
        // bytes. On an IO error the partial file is deleted and the listener is told.
        try {
            is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, so onProgress can receive a total of
            // -1.
            long total = response.body().contentLength();
            long sum = 0;

            os = new FileOutputStream(file);

            int len;
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);

                sum += len;
                AppLog.info("vivi", "当前进度:" + sum);
                // When each read fills the buffer, a 3000-byte body gives onProgress sums of 1024,
                // 2048 and 3000 against a total of 3000.
                listener.onProgress(sum, total);

            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            listener.onFailure();
        } finally {
            // Both streams are closed whether the copy ends normally or with an IO error, and each
            // close has its own try, so one failing close doesn't skip the other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * The listener hears of success only through onProgress reaching the total, because no
     * completion call is made after the copy.
     */
    public static void downloadVoiceFile(String fileUrl, final String fileName, final Context context, final DownloadListener listener) {
        ApiService apiService = ApiClient.create(ApiService.class);
        Call<ResponseBody> call = apiService.downloadFile(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Non-2xx responses reuse onFailure with null arguments, which only forwards to
                // listener.onFailure.
                if (response.isSuccessful()) {
                    final File file = FileUtils.getVoiceFile(fileName);
                    if (file != null) {
                        // The copy runs on its own thread so the Retrofit callback thread isn't
                        // held for the length of the download.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                writeResponseToFile(response, file, listener);
                            }
                        }.start();
                    } else {
                        // When the file can't be created, only a toast is shown and the listener
                        // is not notified.
                        ToastUtils.show(context, "创建文件失败");
                    }

                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    /**
     * Deletes only the regular files directly inside AA_VOICE; subfolders and the folder itself
     * remain, and a failed delete is ignored.
     */
    public static void clearVoiceFiles() {
        File sdcard = Environment.getExternalStorageDirectory();
        File voiceDir = new File(sdcard, "AA_VOICE");
        if (voiceDir.exists()) {
            File[] files = voiceDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }

    }
}
