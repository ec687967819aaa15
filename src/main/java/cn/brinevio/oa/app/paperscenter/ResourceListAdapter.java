package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.view.View;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.bean.ShareRequest;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.papersmenu.MoreMenuPopup;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of one folder in the document centre. In multi-select mode each row has a check box.
 * Otherwise rows the user may manage (uploader or administrator) offer share, which picks
 * receivers through AllContactlistActivity (request code 1, handed back through
 * setShareReceivers), and a "more" menu with scope, password, move, rename and delete.
 */
public class ResourceListAdapter extends ResourceRowAdapter<Resource> {

    /** The new name typed in the rename dialog, without the extension. */
    public interface RenameCallback {
        void onTextConfirmed(String name);
    }

    private Resource shareTarget;

    public ResourceListAdapter(Activity activity) {
        super(activity);
    }

    public void setResources(List<Resource> resources) {
        setItems(resources);
    }

    public void setSelectMode(boolean selectMode) {
        changeCheckMode(selectMode);
    }

    /** Selects every given resource that has a server id. */
    public void setSelectedResources(List<Resource> all) {
        select(all);
    }

    public ArrayList<Resource> getSelectedResources() {
        return new ArrayList<Resource>(selected);
    }

    /** Rows without a server id (uploads in progress) can't be ticked. */
    @Override
    protected boolean checkable(Resource resource) {
        return resource.getResId() > 0;
    }

    /** Shares the resource whose share button was tapped with the chosen contacts. */
    public void setShareReceivers(List<UserSimpleInfo> receivers) {
        if (shareTarget == null || receivers.isEmpty()) {
            return;
        }
        long[] ids = new long[receivers.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = receivers.get(i).getId();
        }
        ShareRequest request = new ShareRequest();
        request.setResId(shareTarget.getResId());
        request.setReceiverIds(ids);
        shareTarget = null;
        ApiRequests.ResourceRequestBuilder builder = newBuilder();
        builder.setBody(request);
        builder.setType(new TypeToken<Response<String>>() {
        }.getType());
        builder.setListener(new ResultListener(activity.getString(R.string.resouce_share_sucess), null));
        builder.setPath("api/resource/share");
        builder.build().post();
    }

    private ApiRequests.ResourceRequestBuilder newBuilder() {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(activity));
        builder.setHeaders(headers);
        return builder;
    }

    /** Shows the outcome and, on success, applies the change to the shown rows. */
    private class ResultListener implements Listener<Response<String>> {
        private final String success;
        private final Runnable change;

        ResultListener(String success, Runnable change) {
            this.success = success;
            this.change = change;
        }

        @Override
        public void onResponse(Response<String> response) {
            if (response.getCode() == 0) {
                ToastUtils.showToast(success);
                if (change != null) {
                    change.run();
                    notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(response.getDescription());
            }
        }

        @Override
        public void onErrorResponse(InvocationError error) {
        }
    }

    @Override
    protected void onBound(Holder holder, final Resource resource) {
        UserInfo user = UserSession.getUserInfo(activity);
        boolean manageable = user != null && (user.getExternalFlag() == 2 || user.getId() == resource.getUploaderId());
        if (!checkMode && resource.getResId() > 0 && manageable) {
            holder.share.setVisibility(View.VISIBLE);
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTarget = resource;
                    AllContactlistActivity.launchForResult(activity, 1, null);
                }
            });
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(resource);
                }
            });
        }
    }

    private void showMoreMenu(final Resource resource) {
        final MoreMenuPopup menu = new MoreMenuPopup(activity, resource);
        menu.setRenameListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceDialogs.showRenameDialog(activity, resource, new RenameCallback() {
                    @Override
                    public void onTextConfirmed(String name) {
                        rename(resource, name);
                    }
                });
            }
        });
        menu.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceDialogs.showDeleteDialog(activity, 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(resource);
                    }
                });
            }
        });
        menu.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menu.setWindowAlpha(1.0f);
            }
        });
        menu.showAtBottom();
    }

    private void rename(final Resource resource, String name) {
        String old = resource.getResName();
        String extension = resource.getResType() != 1 && old.lastIndexOf('.') >= 0 ? old.substring(old.lastIndexOf('.')) : "";
        final String newName = name + extension;
        Map<String, String> body = new HashMap<String, String>();
        body.put("resName", newName);
        ApiRequests.ResourceRequestBuilder builder = newBuilder();
        builder.setBody(body);
        builder.setType(new TypeToken<Response<String>>() {
        }.getType());
        builder.setListener(new ResultListener(activity.getString(R.string.resouce_rename_sucess), new Runnable() {
            @Override
            public void run() {
                resource.setResName(newName);
            }
        }));
        builder.setPath(String.format("api/resource/%s", resource.getResId()));
        builder.build().post();
    }

    private void delete(final Resource resource) {
        ApiRequests.ResourceRequestBuilder builder = newBuilder();
        builder.setBody(new long[]{resource.getResId()});
        builder.setType(new TypeToken<Response<String>>() {
        }.getType());
        builder.setListener(new ResultListener(activity.getString(R.string.resouce_delete_sucess), new Runnable() {
            @Override
            public void run() {
                items.remove(resource);
                selected.remove(resource);
            }
        }));
        builder.setPath(String.format("api/resource/org/%s/delete/batch", UserSession.getUserInfo(activity).getCustId()));
        builder.build().post();
    }
}
