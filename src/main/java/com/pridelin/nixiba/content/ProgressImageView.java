/*
 * Image view with a loading overlay that shows a ContentItem either as a list thumbnail or at full
 * size. bindData sizes the inner image, picks the static image or the GifView, and starts the load
 * through ImageLoader with this view as the BitmapLoadListener. onBitmapLoaded then hides the
 * overlay and reports to the ImageCallback. At full size it also attaches PhotoViewAttacher for
 * zoom and taps, playing type 1 items from their disk cache file, and taps reach the callback's
 * onToggle. bindData must run before onBitmapLoaded, release and downloadImage, since they read
 * item.
 */
package com.pridelin.nixiba.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.daltarix.BitmapLoadListener;
import com.daltarix.DiskCache;
import com.daltarix.ImageLoader;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.gif.GifCallback;
import com.pridelin.nixiba.ctrl.gif.GifView;
import com.pridelin.nixiba.model.ContentItem;

import java.net.MalformedURLException;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class ProgressImageView  extends RelativeLayout implements BitmapLoadListener, GifCallback {
	ImageView image;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	View rootView;
	private PhotoViewAttacher attacher;
	Context context;
	ContentItem item;
	boolean fullSize;
	ImageCallback callback;
	ImageView failIcon;
	GifView gifView;
	Bitmap loadedBitmap;
	boolean loaded = false;
	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ProgressImageView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Both constructors end here, inflating progress_image as this layout's only child and keeping
	 * its child views for later binding.
	 */
	private void init(Context c) {
		context = c;
        LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent ignores the layout root's own params, so addView's
		// MATCH_PARENT params decide its size.
		rootView = inflater.inflate(R.layout.progress_image, null);
		addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		image = (ImageView) rootView.findViewById(R.id.imageContent);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
		gifView=(GifView)rootView.findViewById(R.id.testgif);
		failIcon = (ImageView) rootView.findViewById(R.id.failImage);
	}
	public final void release() {
		// The GIF is freed only for type 1 items, and any failure is swallowed. gifView is then
		// dropped for good, so bindData, which touches gifView in both branches, must not run
		// after release.
		if ( null != gifView && item.isGif == 1)
		{
			try
			{
				gifView.free();
			}
			catch (Exception e) {
			}

		}
		gifView=null;	
	
		if (attacher != null){
			attacher.cleanup();
		}
	}
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		Logger.log("star","abcd onLoadResponse");
		// The callback hears of every load result, including one with a null bitmap.
		if(callback != null){
			callback.onDownloaded();
		}
		
		loadingLayout.setVisibility(View.GONE);	
		Logger.log("ProgressImageView","imageComplete in");
		// Zoom and tap handling are attached only at full size with a bitmap. For type 1 they also
		// need a non-empty cache path for targetUrl; otherwise only the overlay is hidden.
		if(fullSize && bitmap!=null){
			if ( item.isGif == 1 )
			{
			
				if ( gifView != null )
				{
	
					// The loaded bitmap becomes gifView's first image before playback starts from
					// the cached file of targetUrl.
					loadedBitmap = bitmap;
					DiskCache gifCache=new DiskCache(context);
					String gifPath = gifCache.getCachePath(item.targetUrl);
					Logger.log("star","path:"+gifPath);
					if( !TextUtils.isEmpty( gifPath ))
					{
						if ( gifView != null )
						{
							gifView.setImageBitmap( loadedBitmap );
	
							gifView.setGifPath( gifPath );
							gifView.play();
							gifView.setGifCallback( this );
							// CENTER keeps the GIF at its own size, while static images below use
							// CENTER_CROP to fill the view.
							attacher = new PhotoViewAttacher(gifView, true);
							attacher.setScaleType(ScaleType.CENTER);
							attacher.setOnMatrixChangeListener(new MatrixChangeListener());
							attacher.setOnPhotoTapListener(new PhotoTapListener());
						}
					}
				}
			}
			else
			{
				Logger.log("ProgressImageView", "imageComplete:" + item.imageUrl);
				attacher = new PhotoViewAttacher(image, true);
				attacher.setScaleType(ScaleType.CENTER_CROP);
				attacher.setOnMatrixChangeListener(new MatrixChangeListener());
				attacher.setOnPhotoTapListener(new PhotoTapListener());			
			}
			
		}else{
			// A type 1 thumbnail shows failIcon on every load result, with or without a bitmap;
			// the next bindData hides it again.
			if(!fullSize &&  item.isGif == 1)
			{
				failIcon.setVisibility(View.VISIBLE);
			}
		}

	}

	public final void bindData(ContentItem item, boolean fullSize, int width, int height,ImageLoader imageLoader, boolean skipIfLoading, boolean noImageMode) {
		// A zero width or height skips the resize and the placeholder background, leaving the
		// image's current size.
		if(width != 0 && height != 0){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)image.getLayoutParams();
			params.width = width;
			params.height = height;
			image.setLayoutParams(params);
			rootView.setBackgroundResource(R.drawable.img_holder);
		}
		
		this.fullSize = fullSize;
		this.item = item;
		String imageUrl = this.item.imageUrl;
		// failIcon is reset on every bind, because a recycled view may still show it.
		failIcon.setVisibility(View.GONE);
		if(fullSize){
			if (item.isGif == 1){
				gifView.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				// Full-size type 1 items load targetUrl into the hidden image, and onBitmapLoaded
				// passes that bitmap on to gifView.
				imageUrl=this.item.targetUrl;
			}else{
				gifView.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)loadingLayout.getLayoutParams();
			// At full size the loading overlay is centred in the view.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingLayout.setLayoutParams(params);
			
		}else{
			image.setVisibility(View.VISIBLE);
			gifView.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		// When displayImage returns true the overlay is hidden at once; otherwise the progress bar
		// restarts at 0 and the overlay stays until onBitmapLoaded hides it.
		boolean hasCache = imageLoader.displayImage(imageUrl, image, progressBar, this,skipIfLoading ,noImageMode);
		loadingLayout.setVisibility(hasCache ? View.GONE : View.VISIBLE);	
		if ( hasCache )
		{
			loadingLayout.setVisibility(View.GONE);
		}
		else {
			progressBar.setProgress(0);
			loadingLayout.setVisibility(View.VISIBLE);
		}	
	}

	/**
	 * Matrix changes are received but ignored.
	 */
	private final class MatrixChangeListener implements OnMatrixChangedListener {
		@Override
		public void onMatrixChanged(RectF rect) {
		}		
	}

	/**
	 * Each tap on the zoomable image asks the callback to toggle; BigImageCallback uses this to
	 * flip the activity's toolbar.
	 */
	private final class PhotoTapListener implements OnPhotoTapListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			Logger.log("star","abcd ontap" );
			if(callback != null){
				callback.onToggle();
			}
		}
	}
	public final void setCallback(ImageCallback callback) {
		this.callback = callback;
	}
	/**
	 * Saves targetUrl for type 1 items and imageUrl otherwise; a malformed URL is only logged.
	 * bindData must have run first.
	 */
	public final void downloadImage() 
	{
		String saveUrl = (item.isGif == 1)?(item.targetUrl):(item.imageUrl); 
		
		try 
		{ 
			AppHelper.saveImageToGallery(context, saveUrl,true); 
		} 
		catch(MalformedURLException e)
		{ 
			e.printStackTrace();
		}
	}
}
