package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.SFileInfo;
import com.sylato.DownLoadFileListActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 下载文件列表适配器.
 *
 */
public class DownloadFileAdapter extends BaseAdapter {

	/** The inflater. */
	private LayoutInflater inflater = null;
	
	/** The mode. */
	private String mode = "Download";
	
	/** The file infos. */
	private List<SFileInfo> fileInfos;
	
	/**
	 * The Class DeleteTouchListener.
	 */
	private class DeleteTouchListener implements OnTouchListener {
		
		/** The position. */
		private int position = 0;

		/**
		 * Instantiates a new delete touch listener.
		 *
		 * @param position
		 *            the position
		 */
		public DeleteTouchListener(int position) {
			// The position is fixed when the row is bound. The touch reads fileInfos at that
			// index, so removing items without a rebind can hit the wrong file or go out of range.
			this.position = position;
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Acts on finger release only; returning false lets the button's normal click handling
			// still run.
			case MotionEvent.ACTION_UP:
				final SFileInfo file = (SFileInfo) fileInfos.get(position);
				activity.showDel(file);
				break;
			default:
				break;
			}
			return false;
		}
	}
	
	/**
	 * The Class DownloadTouchListener.
	 */
	private class DownloadTouchListener implements OnTouchListener {
		
		/** The position. */
		private int position = 0;

		/**
		 * Instantiates a new download touch listener.
		 *
		 * @param position
		 *            the position
		 */
		public DownloadTouchListener(int position) {
			this.position = position;
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				final SFileInfo file = (SFileInfo) fileInfos.get(position);
				activity.showStartDown(file);
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * The Class StopTouchListener.
	 */
	private class StopTouchListener implements OnTouchListener {
		
		/** The position. */
		private int position = 0;

		/**
		 * Instantiates a new stop touch listener.
		 *
		 * @param position
		 *            the position
		 */
		public StopTouchListener(int position) {
			this.position = position;
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				final SFileInfo file = (SFileInfo) fileInfos.get(position);
				activity.showstopClick(file);
				break;
			default:
				break;
			}
			return false;
		}
	}
	
	/** The activity. */
	private DownLoadFileListActivity activity;

	/**
	 * Instantiates a new download file adapter.
	 *
	 * @param context
	 *            the context
	 * @param downLoadFileListActivity
	 *            the down load file list activity
	 * @param fileInfos
	 *            the file infos
	 */
	public DownloadFileAdapter(Context context,
			DownLoadFileListActivity downLoadFileListActivity,
			List<SFileInfo> fileInfos) {
		this.inflater = LayoutInflater.from(context);
		this.fileInfos = fileInfos;
		this.activity = downLoadFileListActivity;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// The list from the constructor is kept by reference and never null-checked, so a null
		// list throws here.
		return fileInfos.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the index, not the SFileInfo; callers must look the file up in the list
		// themselves.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Locks on the adapter, but the listeners read fileInfos outside this lock.
		synchronized (this) {
			DownloadHolder holder = null;
			if (convertView == null) {
				holder = new DownloadHolder();
				convertView = inflater.inflate(R.layout.downfile_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.deleteBtn = (Button) convertView
						.findViewById(R.id.btn_delet);
				holder.downloadBtn = (Button) convertView
						.findViewById(R.id.btn_download);
				holder.stopBtn = (Button) convertView
						.findViewById(R.id.btn_stop);
				convertView.setTag(holder);
			} else {
				holder = (DownloadHolder) convertView.getTag();
			}
			final SFileInfo data = fileInfos.get(position);
			// Fresh listeners are set on every bind so a recycled row always acts on its current
			// position.
			DeleteTouchListener deleteListener = new DeleteTouchListener(
					position);
			holder.deleteBtn.setOnTouchListener(deleteListener);
			DownloadTouchListener downloadListener = new DownloadTouchListener(
					position);
			holder.downloadBtn.setOnTouchListener(downloadListener);
			StopTouchListener stopListener = new StopTouchListener(position);
			holder.stopBtn.setOnTouchListener(stopListener);
			// Compared with ==, so only the same String instances match, such as literals that
			// share the constant pool. An equal string built at runtime matches neither branch and
			// leaves the old visibility.
			if (mode == "Download") {
				holder.downloadBtn.setVisibility(View.VISIBLE);
				holder.stopBtn.setVisibility(View.GONE);
				holder.deleteBtn.setVisibility(View.GONE);
			} else if (mode == "LocalFile") {
				holder.downloadBtn.setVisibility(View.GONE);
				holder.stopBtn.setVisibility(View.GONE);
				holder.deleteBtn.setVisibility(View.VISIBLE);
			}
			try {
				// Filename bytes are read as UTF-8. Bad bytes are replaced, not thrown; the catch
				// covers only a missing charset, and then the recycled row keeps its old name.
				holder.nameText.setText(new String(data.getFilename(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Sets the mode.
	 *
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * The Class DownloadHolder.
	 */
	public final class DownloadHolder {
		
		/** The name text. */
		TextView nameText;
		
		/** The delete btn. */
		Button deleteBtn;
		
		/** The download btn. */
		Button downloadBtn;
		
		/** The stop btn. */
		Button stopBtn;
	}

}
