/*
 * Builds a settings screen with a startup checkbox and three radio groups (algorithm, theme, night
 * mode), all filled from the view model's current values, and saves each change back through it.
 * Every radio button carries its enum value as a tag, and each group's shared listener casts that
 * tag back to learn which option was picked. selectedRadioMap remembers the checked button for
 * each group, so a new pick unchecks the previous button by hand. A theme change re-tints the
 * controls, rebuilds the algorithm and night-mode groups and asks the activity to refresh its
 * theme. A night-mode change asks the activity to refresh night mode, and an algorithm change
 * refreshes widgets.
 */
package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.NightModeType
import com.fenteza.biorhythms.databinding.FragmentSettingsBinding
import com.fenteza.biorhythms.domain.extensions.fromHtml
import com.fenteza.biorhythms.presentation.tools.UiTools
import com.fenteza.biorhythms.presentation.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {

    private val viewModel by viewModel<SettingsViewModel>()
    /**
     * Keyed by the Java class name of a button's tag, so all buttons whose tags share a class
     * share one entry, holding the button currently checked.
     */
    private var selectedRadioMap: MutableMap<String, RadioButton?>? = mutableMapOf()

    override fun getViewBinding(inflater: LayoutInflater): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing true only tints the checkbox here, because the next calls build every list
        // anyway and the activity needs no theme refresh at startup.
        applyControlsTheme(true)
        setIsStartupCheck()
        fillAlgList()
        addThemesList()
        fillNightModeList()
    }

    /** Установить цвета для редактируемых элементов */
    private fun applyControlsTheme(start: Boolean = false) {
        val theme = viewModel.curTheme
        applyBtnTheme(binding?.checkChangeDateOnStartup, theme)
        // After a theme change, the algorithm and night-mode groups are rebuilt so their buttons
        // pick up the new colour. Rebuilding also replaces their map entries with the new buttons.
        // The theme group is left alone because each theme button keeps its own theme's colour.
        if (!start) {
            fillAlgList()
            fillNightModeList()
            getMainActivity()?.refreshTheme()
        }
    }

    /** Чекбокс "Менять дату при запуске" */
    private fun setIsStartupCheck() {
        val isChecked = viewModel.changeDateOnStartup
        binding?.checkChangeDateOnStartup.let { checkBox ->
            checkBox?.isChecked = isChecked
            // The listener is attached after isChecked is set, so the stored value is not saved
            // back while the screen is being built.
            checkBox?.setOnCheckedChangeListener { _, isChecked ->
                viewModel.saveChangeDateOnStartup(isChecked)
            }
        }
    }

    private fun addThemesList() {
        binding?.radioGroupTheme.let { radioGroup ->
            radioGroup?.removeAllViews()
            radioGroup?.clearCheck()

            var isFirst = true
            val curTheme = viewModel.curTheme
            val clickListener =
                CompoundButton.OnCheckedChangeListener { btn, isChecked ->
                    onThemeRadioChecked(btn as RadioButton, btn.tag as BiorhythmsTheme, isChecked)
                }

            BiorhythmsTheme.getList().forEach { theme ->
                val selected = theme == curTheme
                val radioBtn = initRadioBtn(
                    tagObj = theme,
                    titleRs = theme.nameResId,
                    listener = clickListener,
                    first = isFirst,
                    isSelected = selected
                )
                if (isFirst) {
                    isFirst = false
                }
                radioGroup?.addView(radioBtn)

                // Each theme button is tinted in the colour of the theme it stands for, not the
                // current theme, so the user can preview every option.
                applyBtnTheme(radioBtn, theme)
            }
        }
    }

    private fun applyBtnTheme(btn: CompoundButton?, theme: BiorhythmsTheme?) {
        // A null theme leaves the button with its existing colours.
        if (theme == null) return

        // ctrlsColor is a colour resource id. The same colour is passed for both values the helper
        // takes.
        val color = resources.getColor(theme.ctrlsColor)
        UiTools.setCompoundButtonColorsCompat(
            btn,
            color,
            color
        )
    }

    private fun fillAlgList() {
        binding?.radioGroupAlg.let { radioGroup ->
            radioGroup?.removeAllViews()
            radioGroup?.clearCheck()

            val curTheme = viewModel.curTheme
            val curAlg = viewModel.curBiorithmAlgorithm
            var isFirst = true
            val clickListener =
                CompoundButton.OnCheckedChangeListener { btn, isChecked ->
                    onAlgRadioChecked(
                        btn as RadioButton,
                        btn.tag as BiorithmAlgorithm,
                        isChecked
                    )
                }
            BiorithmAlgorithm.getList().forEach { algType ->
                val selected = algType == curAlg
                val radioBtn = initRadioBtn(
                    tagObj = algType,
                    titleRs = algType.titleRs,
                    listener = clickListener,
                    first = isFirst,
                    isSelected = selected
                )
                if (isFirst) {
                    isFirst = false
                }
                radioGroup?.addView(radioBtn)

                // Unlike the theme group, every button here takes the current theme's colour.
                applyBtnTheme(radioBtn, curTheme)
            }
        }
    }

    private fun fillNightModeList() {
        binding?.radioGroupNightMode.let { radioGroup ->
            radioGroup?.removeAllViews()
            radioGroup?.clearCheck()

            val curNightMode = viewModel.curNightMode
            val theme = viewModel.curTheme
            var isFirst = true
            val clickListener =
                CompoundButton.OnCheckedChangeListener { btn, isChecked ->
                    onNighModeChecked(
                        btn as RadioButton,
                        btn.tag as NightModeType,
                        isChecked
                    )
                }
            NightModeType.getList().forEach { nightModeType ->
                val selected = nightModeType == curNightMode
                val radioBtn = initRadioBtn(
                    tagObj = nightModeType,
                    titleRs = nightModeType.nameRes,
                    listener = clickListener,
                    isSelected = selected,
                    first = isFirst
                )
                if (isFirst) {
                    isFirst = false
                }
                radioGroup?.addView(radioBtn)

                // Night-mode buttons are tinted with the current theme, the same way as the
                // algorithm group.
                applyBtnTheme(radioBtn, theme)
            }
        }
    }

    private fun initRadioBtn(
        tagObj: Any,
        titleRs: Int,
        listener: CompoundButton.OnCheckedChangeListener? = null,
        first: Boolean = false,
        isSelected: Boolean = false
    ): RadioButton? {
        // Builds one detached button. The listener is attached last, so setting isChecked during
        // the build does not fire it and nothing is saved.
        val radioBtn = getRadioBtn()
        radioBtn?.tag = tagObj
        if (first) {
            // Only the first button in a group loses its top padding. Left, right and bottom
            // padding are kept as inflated.
            radioBtn?.setPadding(
                radioBtn.paddingLeft,
                0,
                radioBtn.paddingRight,
                radioBtn.paddingBottom
            )
        }
        radioBtn?.text = getString(titleRs).fromHtml()
        radioBtn?.isChecked = isSelected
        if (isSelected) {
            // Records the initially selected button so the user's first pick can uncheck it.
            initRadioBtnCheckMap(tagObj, radioBtn)
        }
        if (listener != null) {
            radioBtn?.setOnCheckedChangeListener(listener)
        }
        return radioBtn
    }

    private fun initRadioBtnCheckMap(obj: Any, radio: RadioButton?) {
        val map = selectedRadioMap
        if (map != null) {
            val key = obj.javaClass.name
            map[key] = radio
        }
    }

    /** Сбрасываем старую и задаем новую выбранную кнопку */
    private fun resetAndSetRadioBtn(obj: Any, newRadio: RadioButton?) {
        //сбрасываем старую
        val map = selectedRadioMap
        val key = obj.javaClass.name
        val oldRadio = map?.get(key)
        // Unchecking the old button fires its listener with isChecked false, and every handler
        // ignores that case.
        oldRadio?.isChecked = false
        //задаем новую
        if (map != null) {
            map[key] = newRadio
        }
    }

    private fun getRadioBtn(): RadioButton? {
        // With a null root the attach flag has no effect, and the inflated radio button itself is
        // returned.
        return layoutInflater.inflate(R.layout.layout_settings_radio_btn, null, true)
                as RadioButton?
    }

    private fun onThemeRadioChecked(radio: RadioButton, theme: BiorhythmsTheme, isChecked: Boolean) {
        if (isChecked) {
            // The old button is unchecked and the map updated before the theme is saved and the
            // screen rebuilt.
            resetAndSetRadioBtn(theme, radio)
            onThemeChanged(theme)
        }
    }

    private fun onThemeChanged(theme: BiorhythmsTheme) {
        viewModel.saveTheme(theme)

        // With the default argument the lists are rebuilt and the activity refreshes its theme.
        applyControlsTheme()
    }

    private fun onAlgRadioChecked(radio: RadioButton, alg: BiorithmAlgorithm, isChecked: Boolean) {
        if (isChecked) {
            resetAndSetRadioBtn(alg, radio)
            onAlgorithmChanged(alg)
        }
    }

    private fun onAlgorithmChanged(alg: BiorithmAlgorithm) {
        viewModel.saveBioAlgorithm(alg)
        // Widgets are refreshed after saving so they redraw with the new algorithm.
        viewModel.refreshWidgets()
    }

    private fun refreshNightMode() {
        getMainActivity()?.refreshNightMode()
    }

    private fun onNightModeChanged(mode: NightModeType) {
        viewModel.saveNightModeType(mode)
        // The mode is saved first so the activity reads the new value when it refreshes.
        refreshNightMode()
    }

    private fun onNighModeChecked(radio: RadioButton, mode: NightModeType, isChecked: Boolean) {
        if (isChecked) {
            resetAndSetRadioBtn(mode, radio)
            onNightModeChanged(mode)
        }
    }
}
