package com.pririvan.procricket_androidindia;

public final class R
{

    public static final class string
    {
        public static final int app_name = 2130968620;
        public static final int kilobytes_per_second = 2130968617;
        public static final int notification_download_complete = 2130968597;
        public static final int notification_download_failed = 2130968598;
        public static final int state_completed = 2130968604;
        public static final int state_connecting = 2130968602;
        public static final int state_downloading = 2130968603;
        public static final int state_failed = 2130968616;
        public static final int state_failed_cancelled = 2130968615;
        public static final int state_failed_fetching_url = 2130968613;
        public static final int state_failed_sdcard_full = 2130968614;
        public static final int state_failed_unlicensed = 2130968612;
        public static final int state_fetching_url = 2130968601;
        public static final int state_idle = 2130968600;
        public static final int state_paused_by_request = 2130968607;
        public static final int state_paused_network_setup_failure = 2130968606;
        public static final int state_paused_network_unavailable = 2130968605;
        public static final int state_paused_roaming = 2130968610;
        public static final int state_paused_sdcard_unavailable = 2130968611;
        public static final int state_paused_wifi_disabled = 2130968609;
        public static final int state_paused_wifi_unavailable = 2130968608;
        public static final int state_unknown = 2130968599;
        public static final int text_button_cancel = 2130968595;
        public static final int text_button_cancel_verify = 2130968596;
        public static final int text_button_pause = 2130968593;
        public static final int text_button_resume = 2130968594;
        public static final int text_button_resume_cellular = 2130968588;
        public static final int text_button_wifi_settings = 2130968589;
        public static final int text_paused_cellular = 2130968586;
        public static final int text_paused_cellular_2 = 2130968587;
        public static final int text_validation_complete = 2130968591;
        public static final int text_validation_failed = 2130968592;
        public static final int text_verifying_download = 2130968590;
        public static final int time_remaining = 2130968618;
        public static final int time_remaining_notification = 2130968619;
        public static final int unityads_buffering_text = 2130968579;
        public static final int unityads_default_video_length_text = 2130968585;
        public static final int unityads_lib_name = 2130968576;
        public static final int unityads_mute_character = 2130968578;
        public static final int unityads_skip_video_prefix = 2130968582;
        public static final int unityads_skip_video_suffix = 2130968583;
        public static final int unityads_skip_video_text = 2130968584;
        public static final int unityads_tap_to_continue = 2130968577;
        public static final int unityads_video_end_prefix = 2130968580;
        public static final int unityads_video_end_suffix = 2130968581;
    }

    public static final class style
    {
        public static final int ButtonBackground = 2131034115;
        public static final int NotificationText = 2131034112;
        public static final int NotificationTextSecondary = 2131034116;
        public static final int NotificationTextShadow = 2131034113;
        public static final int NotificationTitle = 2131034114;
    }

    public static final class drawable
    {
        public static final int app_icon = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int notify_panel_notification_icon_bg = 2130837506;
        public static final int unityads_background_button_pause = 2130837507;
        public static final int unityads_icon_play = 2130837508;
        public static final int unityads_icon_speaker_base = 2130837509;
        public static final int unityads_icon_speaker_triangle = 2130837510;
        public static final int unityads_icon_speaker_waves = 2130837511;
    }

    public static final class id
    {
        public static final int appIcon = 2131099665;
        public static final int approveCellular = 2131099658;
        public static final int buttonRow = 2131099661;
        public static final int cancelButton = 2131099657;
        public static final int description = 2131099671;
        public static final int downloaderDashboard = 2131099650;
        public static final int notificationLayout = 2131099664;
        public static final int pauseButton = 2131099656;
        public static final int progressAsFraction = 2131099651;
        public static final int progressAsPercentage = 2131099652;
        public static final int progressAverageSpeed = 2131099654;
        public static final int progressBar = 2131099653;
        public static final int progressTimeRemaining = 2131099655;
        public static final int progress_bar = 2131099670;
        public static final int progress_bar_frame = 2131099669;
        public static final int progress_text = 2131099666;
        public static final int resumeOverCellular = 2131099662;
        public static final int splashImage = 2131099648;
        public static final int statusText = 2131099649;
        public static final int textPausedParagraph1 = 2131099659;
        public static final int textPausedParagraph2 = 2131099660;
        public static final int time_remaining = 2131099668;
        public static final int title = 2131099667;
        public static final int unityAdsAudioToggleView = 2131099682;
        public static final int unityAdsMuteButtonSpeakerWaves = 2131099672;
        public static final int unityAdsMuteButtonSpeakerX = 2131099673;
        public static final int unityAdsPauseButton = 2131099674;
        public static final int unityAdsVideoBufferingText = 2131099677;
        public static final int unityAdsVideoCountDown = 2131099678;
        public static final int unityAdsVideoSkipText = 2131099676;
        public static final int unityAdsVideoTimeLeftPrefix = 2131099679;
        public static final int unityAdsVideoTimeLeftSuffix = 2131099681;
        public static final int unityAdsVideoTimeLeftText = 2131099680;
        public static final int unityAdsVideoView = 2131099675;
        public static final int wifiSettingsButton = 2131099663;
    }

    public static final class layout
    {
        public static final int main = 2130903040;
        public static final int status_bar_ongoing_event_progress_bar = 2130903041;
        public static final int unityads_button_audio_toggle = 2130903042;
        public static final int unityads_button_pause = 2130903043;
        public static final int unityads_view_video_paused = 2130903044;
        public static final int unityads_view_video_play = 2130903045;
    }

    public static final class attr
    {
    }
}
