/*
 * Base fragment for screens with no presenter logic, which gets an empty anonymous BasePresenter.
 */
package com.garsavan.meeting.lib_common.base

abstract class NoPresenterFragment : BaseMVPFragment<IView, IPresenter<IView>>() {

    override var presenter: IPresenter<IView> = object : BasePresenter<IView>(){}

}
