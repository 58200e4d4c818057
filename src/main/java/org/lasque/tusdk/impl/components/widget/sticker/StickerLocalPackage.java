/*
 * Process-wide sticker package manager that passes sticker lookups, display and group deletion to
 * a StickerAdapter built from the SDK configs. It registers itself as the adapter's download
 * delegate and relays every download status change to its own registered listeners.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdkConfigs;
import org.lasque.tusdk.core.network.TuSdkDownloadItem;
import org.lasque.tusdk.core.network.TuSdkDownloadManger;
import org.lasque.tusdk.core.secret.StickerAdapter;
import org.lasque.tusdk.core.type.DownloadTaskStatus;
import org.lasque.tusdk.core.view.TuSdkImageView;

/**
 * 贴纸本地包管理
 */
public class StickerLocalPackage implements TuSdkDownloadManger.TuSdkDownloadMangerDelegate
{
	/** 贴纸包管理单例 */
	private static StickerLocalPackage instance;

	/**
	 * 获取贴纸包管理单例
	 */
	public static StickerLocalPackage getInstance()
	{
		// Null until initialize has run with non-null configs.
		return instance;
	}

	/**
	 * 初始化贴纸包管理
	 */
	public static StickerLocalPackage initialize(TuSdkConfigs configs)
	{
		// Only the first call with non-null configs creates the instance. Later calls return that
		// instance and ignore their configs.
		if (instance == null && configs != null)
		{
			instance = new StickerLocalPackage(configs);
		}

		return instance;
	}

	private StickerLocalPackage(TuSdkConfigs configs)
	{
		this.adapter = new StickerAdapter(configs);
		// This registration routes the adapter's download events into onDownloadStatusChanged.
		this.adapter.setDownloadDelegate(this);
	}

	private StickerAdapter adapter;
	private List<StickerPackageDelegate> delegates = new ArrayList<StickerPackageDelegate>();

	/**
	 * 绑定图片视图
	 */
	public void bindView(TuSdkImageView imageView)
	{
		adapter.bindView(imageView);
	}

	/**
	 * 显示贴纸
	 */
	public void displaySticker(StickerData data, ImageView imageView)
	{
		adapter.displaySticker(data, imageView);
	}

	/**
	 * 增加贴纸包状态改变监听器
	 */
	public void addDelegate(StickerPackageDelegate delegate)
	{
		// Null and already-registered listeners are ignored, so each listener is notified at most
		// once per event.
		if (delegate == null || delegates.contains(delegate)) return;
		delegates.add(delegate);
	}

	/**
	 * 判断贴纸是否可用
	 */
	public boolean isStickerAvailable(StickerData data)
	{
		return adapter.isStickerAvailable(data);
	}

	/**
	 * 获取贴纸分类列表
	 */
	public List<StickerCategory> getCategories()
	{
		return adapter.getCategories();
	}

	/**
	 * 所有分类的贴纸组
	 */
	public List<StickerGroup> getStickerGroups()
	{
		// Flattens the groups of every category into a new list in category order, skipping
		// categories with no group list. An empty list comes back when there are no categories.
		List<StickerGroup> groups = new ArrayList<StickerGroup>();
		List<StickerCategory> categories = getCategories();
		if (categories == null) return groups;
		for (StickerCategory category : categories)
		{
			if (category.groups != null) groups.addAll(category.groups);
		}
		return groups;
	}

	/**
	 * 筛选贴纸分类列表
	 */
	public List<StickerCategory> filterCategories(List<StickerCategory> categories)
	{
		return adapter.filterCategories(categories);
	}

	/**
	 * 获取贴纸分类
	 */
	public StickerCategory getCategory(long id)
	{
		return adapter.getCategory(id);
	}

	/**
	 * 根据标识符获取贴纸数据
	 */
	public StickerData getSticker(long id)
	{
		return adapter.getSticker(id);
	}

	/**
	 * 删除贴纸组
	 */
	public void deleteGroup(long id)
	{
		adapter.deleteGroup(id);
	}

	/** 获取贴纸信息 JSON */
	public JSONObject getJson()
	{
		return adapter.getJson();
	}

	/**
	 * 移除贴纸包状态改变监听器
	 */
	public void removeDelegate(StickerPackageDelegate delegate)
	{
		if (delegate == null) return;
		// Removing a listener that isn't registered leaves the list unchanged.
		delegates.remove(delegate);
	}

	/** 贴纸包状态改变监听器 */
	public interface StickerPackageDelegate
	{
		/**
		 * 贴纸包状态改变
		 * 
		 * @param localPackage
		 *            贴纸包管理
		 * @param downloadItem
		 *            下载项
		 * @param statusType
		 *            下载状态
		 */
		public void onStickerPackageChanged(StickerLocalPackage localPackage, TuSdkDownloadItem downloadItem,
				DownloadTaskStatus statusType);
	}

	/**
	 * 下载状态变化
	 * 
	 * @param manger
	 *            下载管理器
	 * @param downloadItem
	 *            当前项
	 * @param statusType
	 *            变化类型
	 */
	@Override
	public void onDownloadStatusChanged(TuSdkDownloadManger manger, TuSdkDownloadItem downloadItem,
			DownloadTaskStatus statusType)
	{
		// Listeners are notified from a copy of the list, so a listener that adds or removes
		// listeners during its callback does not disturb the loop.
		List<StickerPackageDelegate> delegatesCopy = new ArrayList<StickerPackageDelegate>(delegates);
		for (StickerPackageDelegate delegate : delegatesCopy)
		{
			delegate.onStickerPackageChanged(this, downloadItem, statusType);
		}
	}
}
