/*
 * A singleton that holds one shared CubeEngine together with public engine and user state flags,
 * and offers shutdown and logout. Its nested builders each act on an engine passed to build.
 * CubeConfigBuilder assigns a CubeConfig, CubeStartBuilder registers a listener and starts the
 * engine, and CubeLoginBuilder registers a user listener and logs in. The state flags are not
 * changed by any code in this object.
 */
package com.garsavan.meeting_conference.service

import android.content.Context
import cube.service.CubeEngine
import cube.service.common.CubeEngineListener
import cube.service.common.model.CubeConfig
import cube.service.user.UserListener

object CubeManager {
    var engineState: EngineState = EngineState.Init
    var engineUserState: EngineUserState = EngineUserState.NoLogin
    /**
     * Taken from getInstance once, when the object is first accessed.
     */
    private val cubeEngine: CubeEngine = CubeEngine.getInstance()

    /**
     * stop the engine
     */
    fun shutdownEngine() {
        cubeEngine.shutdown()
    }

    fun logoutUserService() {
        cubeEngine.userService.logout()
    }


    /**
     * Every lateinit field here (resourceDir, appId, appKey, licensePath) must be set before
     * build. Otherwise reading it throws UninitializedPropertyAccessException.
     */
    class CubeConfigBuilder {
        private lateinit var resourceDir: String
        /**
         * Default video size is 640x480 unless videoWidth or videoHeight are called.
         */
        private var width: Int = 640
        private var height: Int = 480
        private lateinit var appId: String
        private lateinit var appKey: String
        private lateinit var licensePath: String
        private var cubeDebug = false

        fun videoWidth(width: Int): CubeConfigBuilder {
            this.width = width
            return this
        }

        fun videoHeight(height: Int): CubeConfigBuilder {
            this.height = height
            return this
        }

        fun resourceDir(resourceDir: String): CubeConfigBuilder {
            checkNotNull(resourceDir.trim())
            this.resourceDir = resourceDir
            return this
        }

        fun appId(appId: String): CubeConfigBuilder {
            checkNotNull(appId.trim())
            this.appId = appId
            return this
        }

        fun appKey(appKey: String): CubeConfigBuilder {
            checkNotNull(appKey.trim())
            this.appKey = appKey
            return this
        }

        fun licensePath(licensePath: String): CubeConfigBuilder {
            this.licensePath = licensePath
            return this
        }

        fun debug(cubeDebug: Boolean): CubeConfigBuilder {
            this.cubeDebug = cubeDebug
            return this
        }


        fun build(cubeEngine: CubeEngine) {
            val cubeConfig = CubeConfig()
            // The codec is fixed to VP8 and autoLoginCallBack is always true; the builder exposes
            // no setters for either.
            cubeConfig.videoCodec = "VP8"
            cubeConfig.videoWidth = width
            cubeConfig.videoHeight = height
            cubeConfig.autoLoginCallBack = true
            cubeConfig.resourceDir = resourceDir
            cubeConfig.appId = appId
            cubeConfig.appKey = appKey
            cubeConfig.licenseServer = licensePath
            cubeConfig.isDebug = cubeDebug
            // Assigns a new config object, replacing whatever config the engine held before.
            cubeEngine.cubeConfig = cubeConfig
        }
    }

    /**
     * userListener must be called first, because the other setters and build check that the
     * listener is set.
     */
    class CubeLoginBuilder {
        private lateinit var cubeId: String
        private lateinit var cubeToken: String
        private var displayName: String = ""
        private var userListener: UserListener? = null


        fun userListener(userListener: UserListener): CubeLoginBuilder {
            this.userListener = userListener
            return this
        }

        fun cubeId(cubeId: String): CubeLoginBuilder {
            checkNotNull(cubeId.trim())
            // Throws IllegalStateException if userListener was not called earlier in the chain.
            checkNotNull(userListener)
            this.cubeId = cubeId
            return this
        }

        fun cubeToken(cubeToken: String): CubeLoginBuilder {
            checkNotNull(cubeToken.trim())
            checkNotNull(userListener)
            this.cubeToken = cubeToken
            return this
        }

        fun displayName(displayName: String): CubeLoginBuilder {
            checkNotNull(displayName.trim())
            checkNotNull(userListener)
            this.displayName = displayName
            return this
        }

        /**
         * Reading cubeId and cubeToken here throws if their setters were never called.
         */
        fun build(cubeEngine: CubeEngine) {
            checkNotNull(userListener)
            val userService = cubeEngine.userService
            userService.addUserListener(userListener)
            // With the default "" or a value like "  ", the name is blank, so the two-argument
            // login is used and no display name is sent.
            if (displayName.isBlank()) {
                userService.login(cubeId, cubeToken)
            } else {
                userService.login(cubeId, cubeToken, displayName)
            }
        }

    }

    /**
     * cubeEngineListener must be set before build, or reading it throws
     * UninitializedPropertyAccessException.
     */
    class CubeStartBuilder {
        private lateinit var cubeEngineListener: CubeEngineListener

        fun cubeEngineListener(cubeEngineListener: CubeEngineListener): CubeStartBuilder {
            this.cubeEngineListener = cubeEngineListener
            return this
        }

        fun build(cubeEngine: CubeEngine, context: Context) {
            // The listener is added before startup, so it is already attached when startup runs.
            cubeEngine.addCubeEngineListener(cubeEngineListener)
            // Passes the application context rather than the context it was given.
            cubeEngine.startup(context.applicationContext)
        }
    }

    enum class EngineState {
        Init, Started, Stop, Failed
    }

    enum class EngineUserState {
        NoLogin, Login, Logout, Failed
    }

}
