/*
 * Loads one URL into one ImageView on a pool thread. When the cache file is missing or empty, it
 * downloads the image and re-encodes it into that file, then decodes the file, stores the bitmap
 * in the shared memory cache and posts an ImageDisplayRunnable to the Handler. Before each slow
 * step, isRequestStale asks ImageLoader which URL the view now wants, and the task abandons its
 * work once they differ. Decode errors reach the listener through the Handler; download and save
 * errors call the listener directly on the pool thread.
 */
package com.telmerex.ringvisit.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

// 图片加载任务
public class ImageLoadTask implements Runnable
{
    /**
     * Same object as AppConstants.cache and ImageLoader's memoryCache, so bitmaps stored here are
     * found by later display calls.
     */
    private HashMap memoryCache = null;

    /**
     * Reused as inTempStorage for the full decode in decodeFile, so each task keeps one scratch
     * buffer.
     */
    byte[] decodeBuffer = new byte[8192];

    Bitmap bitmap = null;

    ImageView imageView;

    private Handler handler;

    private ImageOptions options;

    /**
     * Used as the cache-file lookup key for AppUtils.getCacheFile and compared with both the
     * view's tag and ImageLoader's view map.
     */
    String url;

    ImageLoadListener listener;

    public ImageLoadTask(ImageView imageView, String url, Handler handler, ImageOptions options, ImageLoadListener listener)
    {
        this.imageView = imageView;
        this.handler = handler;
        this.options = options;
        this.memoryCache = AppConstants.cache;
        this.url = url;
        this.listener = listener;
    }



    // 将bitmap写入文件
    private void saveBitmap(Bitmap bitmap, String url)
    {
        // Writes the downloaded bitmap to its cache file and then recycles it, so run decodes the
        // file again instead of reusing this object; a null bitmap from a failed download writes
        // nothing.
        if (bitmap != null)
        {
            File cache = AppUtils.getCacheFile(url);
            if (!cache.exists())
            {
                try
                {
                    cache.createNewFile();
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
            }
            FileOutputStream output = null;

            try
            {
                output = new FileOutputStream(cache);
                boolean result = false;

                // The format follows the URL's extension: only a trailing png or PNG keeps PNG,
                // while anything else, e.g. photo.Png, is written as JPEG. With no dot,
                // lastIndexOf gives -1, so the whole URL is compared and JPEG is chosen.
                if (!"png".equals(url.substring(url.lastIndexOf(".") + 1)) && !"PNG".equals(url.substring(url.lastIndexOf(".") + 1)))
                {
                    // 将图片写到本地文件输出流
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                }
                else
                {
                    result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                }
                output.flush();
                output.close();
                // If compress reports failure the bitmap is not recycled.
                if (result)
                {
                    // 写入成功后回收bitmap
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                }
            }
            catch (FileNotFoundException e)
            {
                // These listener calls run on the pool thread, unlike errors sent through
                // notifyError.
                if (listener != null)
                    listener.onLoadError(LoadError.IO_ERROR);

                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                if (listener != null)
                    listener.onLoadError(LoadError.IO_ERROR);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Posts the error so the listener hears it on the Handler's thread rather than this pool
     * thread.
     */
    private void notifyError(LoadError error)
    {
        handler.post(new ErrorNotifyRunnable(this, error));
    }

    // 安全返回解码后的bitmap
    private Bitmap decodeSafely(File cacheFile)
    {
        Bitmap bitmap = null;
        try
        {
            // Any error becomes a posted LoadError and a null return, so run just skips caching
            // and display.
            bitmap = decodeFile(cacheFile);
        }
        catch (OutOfMemoryError error)
        {
            System.gc();
            notifyError(LoadError.OUT_OF_MEMORY);
        }
        catch (Throwable e)
        {
            notifyError(LoadError.UNKNOWN);
        }
        return bitmap;
    }

    // 根据url地址，从网络下载图片传入本地缓存目录
    private void downloadImage()
    {
        URL url = null;

        InputStream inputStream = null;

        try
        {
            url = new URL(this.url);
        }
        catch (MalformedURLException exception)
        {
            exception.printStackTrace();
            // With url null, openConnection below throws, and the broad catch reports IO_ERROR to
            // the listener.
            url = null;
        }

        HttpURLConnection connection = null;

        Bitmap result = null;
        try
        {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            // -1 is an undeclared length (a chunked reply), which is read as well.
            if (connection.getContentLength() != 0)
            {
                inputStream = connection.getInputStream();
                // decodeStream yields null for data it cannot decode; that null goes on to
                // saveBitmap, which then writes nothing.
                result = BitmapFactory.decodeStream(inputStream);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            if(listener != null)
                listener.onLoadError(LoadError.IO_ERROR);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
            }
            try
            {
                // Kept in its own catch because connection is still null when the URL was
                // malformed.
                connection.disconnect();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        // Runs whether or not the download worked; on failure no file is written, so run's later
        // decode returns null.
        saveBitmap(result, this.url);
    }

    // 将图片文件解码为bitmap
    public Bitmap decodeFile(File file)
    {
        // Returns null for a null, missing, directory or empty file, for data whose bounds cannot
        // be read, and for an I/O failure during the full decode.
        Bitmap bitmap = null;
        if (file == null || file.isDirectory())
            return bitmap;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, e.g. a 1000x800 image
        // needs 1.6 MB instead of 3.2 MB; inSampleSize 1 keeps full size.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inTempStorage = new byte[8192];

        if (file != null && file.exists() && file.length() > 0)
        {
            if (file != null && file.exists() && file.length() < 1)
            {
                file.delete();
                return bitmap;
            }

            FileInputStream fileStream = null;

            try
            {
                fileStream = new FileInputStream(file);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }

            if (fileStream != null)
            {
                // 只解码图片的尺寸
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fileStream, null, decodeOptions);
                // BitmapFactory reports -1 dimensions when it cannot read an image header, so
                // non-image data ends here with null.
                if (decodeOptions.outWidth == -1 || decodeOptions.outHeight == -1)
                {
                    try
                    {
                        fileStream.close();
                        return bitmap;
                    }
                    catch (IOException exception)
                    {
                        exception.printStackTrace();
                    }
                    return null;
                }
                // 解码完整图片
                decodeOptions.inJustDecodeBounds = false;
                // 设置图片缓冲区
                decodeOptions.inTempStorage = decodeBuffer;
                decodeOptions.inPurgeable = true;
                decodeOptions.inInputShareable = true;
                try
                {
                    // The bounds pass has read the stream on, so the full decode starts again from the file's start.
                    fileStream.getChannel().position(0);
                    bitmap = BitmapFactory.decodeFileDescriptor(fileStream.getFD(), null, decodeOptions);
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
                finally
                {
                    if (fileStream != null)
                    {
                        try
                        {
                            fileStream.close();
                        }
                        catch (IOException exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }

            }
        }
        return bitmap;
    }

    boolean isRequestStale()
    {
        // Defaults to stale, so a task with no view or URL stops at its first check.
        boolean staled = true;

        if (imageView != null && url != null)
        {
            String loadingForUrl = ImageLoader.getInstance().getUrlForView(imageView);
            // A view mapped to another URL, or removed from ImageLoader's map (null), makes the
            // task stale; e.g. a view now mapped to b.jpg cancels a task loading a.jpg.
            staled = !url.equals(loadingForUrl);
        }
        return staled;
    }

    /**
     * Download image first if necessary and decode it into Bitmap.
     */

    @Override
    public void run()
    {

        // Returns silently, with no listener callback, when the view is stale or AppUtils reports
        // no mounted SD card.
        if (isRequestStale() || !AppUtils.isSdCardMounted())
            return;

        File cacheFile = AppUtils.getCacheFile(url);

        // A zero-length file counts as a miss and is deleted before the download writes a fresh
        // one.
        if (!cacheFile.exists() || cacheFile.length() <= 0)
        {
            try
            {
                if (cacheFile.exists())
                    cacheFile.delete();
            }
            catch (Exception ex)
            {
            }

            // Rechecked before each slow step (download, decode, caching) so work for a view that
            // has moved on stops early.
            if (isRequestStale())
                return;

            downloadImage();
        }

        if (isRequestStale())
            return;

        // 根据文件目录解码bitmap
        bitmap = decodeSafely(cacheFile);

        // A null bitmap means nothing usable was decoded or an error was already posted; the cache
        // and view are left unchanged.
        if (bitmap != null)
        {
            // Checked once more so a bitmap the view no longer wants is neither cached nor shown.
            if (isRequestStale())
                return;

            // 添加缓存
            memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
            // 给线程添加解码任务，显示图片
            handler.post(new ImageDisplayRunnable(this));
        }
    }
}
