package zenvoza.cloudpick.controller;

import java.util.List;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.FaceStoreListBean;
import zenvoza.cloudpick.utils.enums.BindFaceResultEnum;

/**
 * One registered face: the stores that take faces, and binding the face to more of them. Both go
 * the way face registration goes (SelectStoreController): the same store list, the same bind
 * request and polling of its result.
 */
public class FaceDetailController extends BaseController {

    private final SelectStoreController selectStoreController;

    public FaceDetailController(BaseActivity context) {
        super(context);
        selectStoreController = new SelectStoreController(context);
    }

    /**
     * The stores that take faces, each with this user's binding state there. A failure shows its
     * message and calls nothing.
     */
    public void getStore(final StoreAction action) {
        selectStoreController.getShops(new SelectStoreController.ShopAction() {
            @Override
            public void ok(FaceStoreListBean data) {
                action.ok(data);
            }

            @Override
            public void fail() {
                showError(null);
            }
        });
    }

    /**
     * Binds the face to the stores; ok gets the outcome once known (BINDING when it takes longer).
     * The loading indicator shows meanwhile.
     */
    public void bindFace(String resourceId, String fileName, List<String> storeIds, final BindFaceAction action) {
        showLoading();
        selectStoreController.bindFace(resourceId, fileName, storeIds, result -> {
            hideLoading();
            action.ok(result);
        });
    }

    public interface StoreAction {
        void ok(FaceStoreListBean faceStoreListBean);
    }

    public interface BindFaceAction {
        void ok(BindFaceResultEnum r);
    }
}
