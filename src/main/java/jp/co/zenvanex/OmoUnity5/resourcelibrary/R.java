package jp.co.zenvanex.OmoUnity5.resourcelibrary;

public final class R {
	
	private R(){
		
	}
	
	public static final class drawable{
		
		private drawable(){
			
		}
        public static final int unity_static_splash = 2131165591;
        public static final int notification_icon = 2131165578;
		
	}
	
	public static final class mipmap{
		
		private mipmap(){
			
		}
        public static final int app_icon = 0x7f0d0000;
		public static final int app_icon_2 = 0x7f0d0001;
		public static final int app_icon_3 = 0x7f0d0002;
		public static final int app_icon_round = 0x7f0d0003;
		public static final int app_icon_round_2 = 0x7f0d0004;
		public static final int app_icon_round_3 = 0x7f0d0005;
		public static final int ic_launcher_background = 0x7f0d0006;
		public static final int ic_launcher_foreground = 0x7f0d0007;
		public static final int ic_launcher_foreground_2 = 0x7f0d0008;
		public static final int ic_launcher_foreground_3 = 0x7f0d0009;
		
	}

    public static final class string{
		private string(){

		}
        public static final int cs_archive_upload_notify = 0x7f0f00d6;
        public static final int cs_archive_upload_warning = 0x7f0f00d7;

	}

    public static final class style{
		private style(){

		}
        public static final int Theme_Umamusume_OptOutEdgeToEdge = 0x7f10010f;


	}
    public static final class xml{
		private xml(){

		}
        public static final int filepaths = 0x7f120004;
	}
}
