package cube.core;

import cube.service.user.UserService;

/**
 * 引擎内部的用户服务：在 {@link UserService} 之外能以已保存的用户重新登录（连接服务的登录检查调用它）。
 * 实现：{@link UserServiceImpl}。
 */
public abstract class v implements UserService, CubeService {

    /**
     * 以已保存的用户（cubeId 与 token）重新登录；没有已保存的用户时什么也不做。
     */
    public abstract void a();
}
